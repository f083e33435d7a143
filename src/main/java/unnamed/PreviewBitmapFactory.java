/*
 * Builds preview-sized images: a background from a drawable, a snapshot of a view, and a base
 * image that places the snapshot centred over the background. loadSources must run before any
 * render method; it recycles the cached bitmaps and rebuilds them in dependency order. Each render
 * method runs an effect over the background pixels, places the snapshot on the result, then adds
 * the app title, a subtitle and a badge picked from five stamp images, favouring the least used
 * ones. Static overlayBitmap centres a second bitmap on a copy of the first, with an optional hook
 * that draws underneath it.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.tellalia.rainbowclockwidget.R;
import com.tellalia.rainbowclockwidget.SWApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PreviewBitmapFactory {
    /**
     * Width equals the screen width; height is 80% of it and the badge is a quarter of the height,
     * e.g. 1080 gives 1080×864 with a 216-pixel badge.
     */
    public static final int PREVIEW_WIDTH = (int) (LocaleUtils.getScreenSize().width * 1f);
    public static final int PREVIEW_HEIGHT = (int) (PREVIEW_WIDTH * 0.80f);

    public Bitmap drawableBitmap;
    public Bitmap viewBitmap;
    public Bitmap baseBitmap;

    public static final int PREVIEW_BADGE_SIZE = (int) (PREVIEW_HEIGHT * 0.25f);
    public Bitmap[] stampBitmaps;
    public int[] stampUseCounts;

    /**
     * Recycling nulls each field, so each create/get call that follows builds a fresh bitmap
     * instead of returning the old one. The order matters: getBaseBitmap needs drawableBitmap and
     * viewBitmap, and pickStampBitmap later needs stampBitmaps.
     */
    public void loadSources(View view, Drawable drawable) {
        recycleBitmaps();

        drawableBitmap = createDrawableBitmap(drawable);
        viewBitmap = createViewBitmap(view);

        baseBitmap = getBaseBitmap();

        stampBitmaps = getStampBitmaps();
    }

    public final Bitmap renderEffect(EffectHolder effectHolder) {
        return drawTitle(applyEffect(effectHolder));
    }

    /**
     * A non-empty array is reused; otherwise all five stamp drawables are decoded from resources.
     */
    public final Bitmap[] getStampBitmaps() {
        if (stampBitmaps != null && stampBitmaps.length > 0) {
            return stampBitmaps;
        } else {
            Resources res = SWApplication.appContext.getResources();
            return new Bitmap[]{
                    BitmapFactory.decodeResource(res, R.drawable.stamp),
                    BitmapFactory.decodeResource(res, R.drawable.stamp4),
                    BitmapFactory.decodeResource(res, R.drawable.stamp2),
                    BitmapFactory.decodeResource(res, R.drawable.stamp3),
                    BitmapFactory.decodeResource(res, R.drawable.stamp1)
            };
        }
    }

    public Bitmap renderPatternOne() {
        return renderEffect(new EffectHolder(new SpiralPattern()));
    }

    public Bitmap renderPatternTwo() {
        return renderEffect(new EffectHolder(new WavePattern()));
    }

    public Bitmap renderPatternThree() {
        return renderEffect(new EffectHolder(new DotPattern()));
    }

    public Bitmap renderPatternFour() {
        return renderEffect(new EffectHolder(new StripePattern()));
    }

    public Bitmap renderPatternFive() {
        return renderEffect(new EffectHolder(new RipplePattern()));
    }

    public Bitmap renderBaseBitmap() {
        return drawTitle(baseBitmap);
    }

    public Bitmap renderPatternSix() {
        return renderEffect(new EffectHolder(new GridPattern()));
    }

    // picks randomly among the least used stamps
    public final Bitmap pickStampBitmap() {
        // Counts are sized from stampBitmaps on first use and kept across calls, so the draw is
        // spread evenly over the stamps.
        if (stampUseCounts == null) {
            stampUseCounts = new int[stampBitmaps.length];
        }
        // Example: counts {1,0,0,2,1} give min 0 and candidate indexes {1,2}; one is chosen at
        // random and its count rises to 1, so the next call picks the other.
        int min = stampUseCounts[0];
        for (int i = 1; i < stampUseCounts.length; i++) {
            if (stampUseCounts[i] < min) {
                min = stampUseCounts[i];
            }
        }
        List<Integer> minIndexes = new ArrayList<Integer>();
        for (int i = 0; i < stampUseCounts.length; i++) {
            if (stampUseCounts[i] == min) {
                minIndexes.add(i);
            }
        }
        int selectIndex = minIndexes.get(new Random(System.currentTimeMillis()).nextInt(minIndexes.size()));
        stampUseCounts[selectIndex]++;
        return stampBitmaps[selectIndex];
    }

    public Bitmap renderPatternSeven() {
        return renderEffect(new EffectHolder(new NoisePattern()));
    }

    public Bitmap renderStampWithOptions() {
        // Glow radius, strength, spread and threshold are fixed here rather than taken from the
        // caller.
        GlowEffect pixelEffectC = new GlowEffect();
        pixelEffectC.setRadius(64f);
        pixelEffectC.setStrength(20f);
        pixelEffectC.setSpread(20f);
        pixelEffectC.setThreshold(10f);
        return renderEffect(new EffectHolder(pixelEffectC));
    }

    public Bitmap renderColorEffect(float modulateHueDegree, float variateSaturation, float variateValue) {
        return renderEffect(new EffectHolder(new ColorGradientEffect(modulateHueDegree, variateSaturation, variateValue)));
    }

    public Bitmap renderTextBanner(Bitmap original, String text) {
        // Text size is 26 on tablets and 16 otherwise; the text bitmap is centred on the image.
        int size = ScreenUtils.isTablet(SWApplication.appContext) ? 26 : 16;
        return overlayBitmap(original, LocaleUtils.renderText(SWApplication.appContext, text, size, Color.WHITE, null, 100),
                0.5f, 0.5f, new OverlayDrawer() {
                    @Override
                    public void drawOverlay(Paint paint, Canvas canvas, int storeWidth, int storeHeight, int textWidth, int textHeight, int centerX, int centerY) {
                        // The band is 1.3 times the text height and spans the full image width,
                        // because storeWidth is the background width and centerX is its midpoint.
                        // Example: text 40 px high gives a band from centerY-26 to centerY+26.
                        int halfHeight = (int) (textHeight * 1.3);
                        paint.setStyle(Style.FILL);
                        paint.setColor(SWApplication.appContext.getResources().getColor(R.color.black_overlay));
                        canvas.drawRect(centerX - storeWidth / 2, centerY - halfHeight / 2,
                                centerX + storeWidth / 2, centerY + halfHeight / 2, paint);
                    }
                });
    }

    public final Bitmap drawTitle(Bitmap input) {
        // Title and subtitle are 20dp and 12dp; tablets add 12dp and 10dp, giving 32dp and 22dp.
        int titleSize = LocaleUtils.dpToPx(SWApplication.appContext, 20f);
        int byTextSize = LocaleUtils.dpToPx(SWApplication.appContext, 12f);

        if (ScreenUtils.isTablet(SWApplication.appContext)) {
            titleSize += LocaleUtils.dpToPx(SWApplication.appContext, 12f);
            byTextSize += LocaleUtils.dpToPx(SWApplication.appContext, 10f);
        }

        final Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

        int imageWidth = input.getWidth();
        int imageHeight = input.getHeight();

        // The input is drawn into a new bitmap, so the caller's bitmap is not painted on.
        final Bitmap combinedBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Config.ARGB_8888);

        final Canvas canvas = new Canvas(combinedBitmap);
        Rect des = new Rect(0, 0, imageWidth, imageHeight);
        canvas.drawBitmap(input, null, des, paint);

        Rect stampDes = new Rect();
        // The badge sits in the bottom-right corner of the PREVIEW_WIDTH×PREVIEW_HEIGHT area,
        // raised by half the subtitle size.
        stampDes.left = PREVIEW_WIDTH - PREVIEW_BADGE_SIZE;
        stampDes.top = PREVIEW_HEIGHT - PREVIEW_BADGE_SIZE - (byTextSize / 2);
        stampDes.right = PREVIEW_WIDTH;
        stampDes.bottom = PREVIEW_HEIGHT - (byTextSize / 2);
        canvas.drawBitmap(pickStampBitmap(), null, stampDes, paint);

        // The shadow is set only after the badge is drawn, so it falls on the two text lines but
        // not on the badge.
        paint.setShadowLayer(2.5f, 5.0f, 5.0f, Color.BLACK);

        paint.setTextSize(titleSize);
        paint.setTextAlign(Align.CENTER);
        String title = SWApplication.appContext.getResources().getString(R.string.app_name).toUpperCase();
        // The title baseline sits at titleSize from the top, so the caps fit inside the image.
        canvas.drawText(title, imageWidth / 2, titleSize, paint);

        paint.setTextSize(byTextSize);
        paint.setTextAlign(Align.CENTER);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));
        String moreBy = SWApplication.appContext.getResources().getString(R.string.more_by);
        // Subtitle baseline is titleSize + 1.5 × byTextSize, e.g. 20 + 12 + 6 = 38 px at one pixel
        // per dp.
        canvas.drawText(moreBy, imageWidth / 2, titleSize + byTextSize + byTextSize / 2, paint);

        return combinedBitmap;
    }

    /**
     * Each field is nulled after recycling, so the lazy create/get methods treat it as absent and
     * rebuild it. The stamp loop expects every array element to be non-null.
     */
    public void recycleBitmaps() {
        if (drawableBitmap != null) {
            drawableBitmap.recycle();
            drawableBitmap = null;
        }
        if (viewBitmap != null) {
            viewBitmap.recycle();
            viewBitmap = null;
        }
        if (baseBitmap != null) {
            baseBitmap.recycle();
            baseBitmap = null;
        }
        if (stampBitmaps != null) {
            for (int i = 0; i < stampBitmaps.length; i++) {
                stampBitmaps[i].recycle();
                stampBitmaps[i] = null;
            }
            stampBitmaps = null;
        }
    }


    /**
     * The given bitmap is stretched to the full preview size, then the view snapshot is drawn at
     * its own size, centred horizontally and moved 20dp below centre. Example: preview 1080×864
     * and view 900×400 give left 90 and top 232 plus 20dp.
     */
    public final Bitmap composeWithLogo(Bitmap combinedBitmap) {
        final Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        final Bitmap bitmap = Bitmap.createBitmap(PREVIEW_WIDTH, PREVIEW_HEIGHT, Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(combinedBitmap, null, new Rect(0, 0, PREVIEW_WIDTH, PREVIEW_HEIGHT), paint);

        int viewWidth = viewBitmap.getWidth();
        int viewHeight = viewBitmap.getHeight();
        Rect stampDes = new Rect();
        stampDes.left = (int) ((PREVIEW_WIDTH - viewWidth) * 0.5);
        stampDes.top = (int) ((PREVIEW_HEIGHT - viewHeight) * 0.5) + LocaleUtils.dpToPx(SWApplication.appContext, 20);
        stampDes.right = stampDes.left + viewWidth;
        stampDes.bottom = stampDes.top + viewHeight;
        canvas.drawBitmap(viewBitmap, null, stampDes, paint);

        return bitmap;
    }

    /**
     * Draws the drawable scaled to cover the preview size.
     *
     * @param drawable background image; if null, a black background is drawn instead
     * @return the preview-sized background bitmap
     */
    public final Bitmap createDrawableBitmap(Drawable drawable) {
        // Cover scaling: the larger of the two size ratios fills the preview with no empty edges
        // and crops the overflow. Example: 540×960 into 1080×864 gives ratios 2.0 and 0.9, so
        // scale 2.0, size 1080×1920 and top -528, which trims 528 px from the top and from the
        // bottom.
        if (drawableBitmap != null) {
            return drawableBitmap;
        }
        Paint pBg = new Paint();
        pBg.setColor(Color.BLACK);
        pBg.setAntiAlias(true);
        final Bitmap dkt = Bitmap.createBitmap(PREVIEW_WIDTH, PREVIEW_HEIGHT, Config.ARGB_8888);
        Canvas canvasDkt = new Canvas(dkt);

        if (drawable == null) {
            canvasDkt.drawRect(0.0f, 0.0f, PREVIEW_WIDTH, PREVIEW_HEIGHT, pBg);
        } else {
            Bitmap bk = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Config.ARGB_8888);
            Canvas canvasBk = new Canvas(bk);
            drawable.setBounds(0, 0, bk.getWidth(), bk.getHeight());
            drawable.draw(canvasBk);
            //not streched
            float scale = Math.max(PREVIEW_WIDTH * 1.0f / bk.getWidth(), PREVIEW_HEIGHT * 1.0f / bk.getHeight());

            Rect stampDes = new Rect();
            int scaleWidth = (int) (bk.getWidth() * scale);
            int scaleHeight = (int) (bk.getHeight() * scale);
            stampDes.left = (int) ((PREVIEW_WIDTH - scaleWidth) * 0.5);
            stampDes.top = (int) ((PREVIEW_HEIGHT - scaleHeight) * 0.5);
            stampDes.right = stampDes.left + scaleWidth;
            stampDes.bottom = stampDes.top + scaleHeight;
            canvasDkt.drawBitmap(bk, null, stampDes, pBg);
        }

        return dkt;
    }

    public final Bitmap createViewBitmap(View cardView) {
        if (viewBitmap != null) {
            return viewBitmap;
        }
        // The drawing cache is enabled only while the bitmap is created from it and is disabled
        // again right after.
        cardView.setDrawingCacheEnabled(true);
        cardView.buildDrawingCache(true);
        Bitmap drawingCache = Bitmap.createBitmap(cardView.getDrawingCache());
        cardView.setDrawingCacheEnabled(false);
        return drawingCache;
    }

    public final Bitmap getBaseBitmap() {
        if (baseBitmap != null) {
            return baseBitmap;
        }
        // Relies on drawableBitmap and viewBitmap having been set, which loadSources does just
        // before this call.
        return composeWithLogo(drawableBitmap);
    }

    public final Bitmap applyEffect(EffectHolder effectHolder) {
        // The effect sees only the background pixels; the view snapshot is added afterwards by
        // composeWithLogo, so the effect never changes it. Both bitmaps are preview-sized, so w×h
        // matches the pixel count.
        int[] pixels = PixelReader.readPixels(drawableBitmap);
        int w = baseBitmap.getWidth();
        int h = baseBitmap.getHeight();
        int[] shaderPixels = effectHolder.computePixels(pixels, w, h);
        return composeWithLogo(Bitmap.createBitmap(shaderPixels, w, h, Config.ARGB_8888));
    }

    public static Bitmap overlayBitmap(Bitmap bmp, Bitmap overlayBitmap, float normalizedX, float normalizedY, OverlayDrawer overlayDrawer) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int overlayW = overlayBitmap.getWidth();
        int overlayH = overlayBitmap.getHeight();
        // bmp is the bg, and overlaybmp is centered at (w, h) * normalized position
        int centerX = (int) (w * normalizedX);
        int centerY = (int) (h * normalizedY);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(bmp, null, new Rect(0, 0, w, h), paint);

        // The hook runs before the overlay is drawn, so whatever it paints lies underneath the
        // overlay.
        if (overlayDrawer != null) {
            overlayDrawer.drawOverlay(paint, canvas, w, h, overlayW, overlayH, centerX, centerY);
        }

        paint.setStyle(Style.STROKE);
        paint.setColor(Color.WHITE);
        int destRectLeft = centerX - overlayW / 2;
        int destRectTop = centerY - overlayH / 2;
        canvas.drawBitmap(overlayBitmap, null, new Rect(destRectLeft, destRectTop, centerX + overlayW / 2, centerY + overlayH / 2), paint);
        return bitmap;
    }

    /**
     * storeWidth and storeHeight are the background size, textWidth and textHeight the overlay
     * size, and centerX and centerY the overlay centre in background pixels.
     */
    public interface OverlayDrawer {
        void drawOverlay(Paint paint, Canvas canvas, int storeWidth, int storeHeight, int textWidth, int textHeight, int centerX, int centerY);
    }

    public static class EffectHolder {

        public Object effectSource;

        public EffectHolder(Object effect) {
            this.effectSource = effect;
        }

        /**
         * Checks the three effect types in order and uses the first that matches; any other object
         * yields null.
         */
        public int[] computePixels(int[] pixels, int w, int h) {
            if (effectSource instanceof PixelFilter) {
                return ((PixelFilter) effectSource).apply(pixels, w, h);
            } else if (effectSource instanceof PixelShader) {
                return ((PixelShader) effectSource).apply(pixels, w, h);
            } else if (effectSource instanceof PixelProcessor) {
                return ((PixelProcessor) effectSource).apply(pixels, w, h);
            } else {
                return null;
            }
        }

    }
}
