package unnamed;

/* The fonts offered for the clock name, the date and the digital time: asset paths of the font
   files in src/main/assets, the first ("") being the system font. */
public class FontList {
    public static String[] names = {
            "",
            "fonts/DejaVuSans-Bold.ttf",
            "fonts/DejaVuSans-ExtraLight.ttf",
            "fonts/DejaVuSansCondensed-Oblique.ttf",
            "fonts/DejaVuSansCondensed-BoldCaps.ttf",
            "fonts/DejaVuSansMono.ttf",
            "fonts/DejaVuSerif.ttf",
            "fonts/DejaVuSerif-Italic.ttf"
    };
}
