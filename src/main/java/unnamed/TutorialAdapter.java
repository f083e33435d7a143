/*
 * Supplies the rows of a tutorial list to a RecyclerView. The constructor stores the context and
 * layoutType, then loadSteps builds a list of TutorialStep text and image pairs chosen by
 * layoutType, always ending with a contact step. getItemViewType marks the last two rows, and
 * onBindViewHolder gives them an action link. The second-to-last row opens a link and the last
 * starts an email. All rows share one item layout, so view types change only binding, not
 * inflation.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.tellalia.rainbowclockwidget.R;

import java.util.ArrayList;

public class TutorialAdapter extends RecyclerView.Adapter<TutorialAdapter.StepViewHolder>{

	/**
	 * Used for resources while loading and binding, and to start activities from the click
	 * handlers through getContext.
	 */
	public Context context;

	public ArrayList<TutorialStep> steps;
	/**
	 * Read only by loadSteps, so it must be set before loadSteps runs. Changing it later has no
	 * effect unless loadSteps runs again.
	 */
	public int layoutType;

	public TutorialAdapter(Context context, int layoutType) {
		this.layoutType = layoutType;
		this.context = context;
		loadSteps();
	}

	/**
	 * Types 0 and 1 give the same six texts and differ only in the images of the second and third
	 * steps. Type 2 uses tutorial_step2 as its second step and its own images for the second to
	 * fourth steps. Any other type adds nothing here, leaving only the contact step. That makes 7
	 * rows for types 0 to 2 and 1 row otherwise.
	 */
	public final void loadSteps() {
		steps = new ArrayList<>();

		switch (layoutType) {
			case 0:
				steps.add(new TutorialStep(context.getResources().getString(R.string.tutorial_step1), context.getResources().getDrawable(R.drawable.step1)));
				steps.add(new TutorialStep(context.getResources().getString(R.string.tutorial_step3), context.getResources().getDrawable(R.drawable.step3_general)));
				// tutorial_step4 and tutorial_step6 are format patterns that receive the app name.
				steps.add(new TutorialStep(String.format(context.getResources().getString(R.string.tutorial_step4), context.getResources().getString(R.string.app_name)), context.getResources().getDrawable(R.drawable.step4_general)));
				steps.add(new TutorialStep(context.getResources().getString(R.string.tutorial_step5), context.getResources().getDrawable(R.drawable.step5)));
				steps.add(new TutorialStep(String.format(context.getResources().getString(R.string.tutorial_step6), context.getResources().getString(R.string.app_name)), context.getResources().getDrawable(R.drawable.step6)));
				steps.add(new TutorialStep(context.getResources().getString(R.string.tutorial_step7), context.getResources().getDrawable(R.drawable.step7)));
				break;
			case 1:
				steps.add(new TutorialStep(context.getResources().getString(R.string.tutorial_step1), context.getResources().getDrawable(R.drawable.step1)));
				steps.add(new TutorialStep(context.getResources().getString(R.string.tutorial_step3), context.getResources().getDrawable(R.drawable.step3_nexus)));
				steps.add(new TutorialStep(String.format(context.getResources().getString(R.string.tutorial_step4), context.getResources().getString(R.string.app_name)), context.getResources().getDrawable(R.drawable.step4_nexus)));
				steps.add(new TutorialStep(context.getResources().getString(R.string.tutorial_step5), context.getResources().getDrawable(R.drawable.step5)));
				steps.add(new TutorialStep(String.format(context.getResources().getString(R.string.tutorial_step6), context.getResources().getString(R.string.app_name)), context.getResources().getDrawable(R.drawable.step6)));
				steps.add(new TutorialStep(context.getResources().getString(R.string.tutorial_step7), context.getResources().getDrawable(R.drawable.step7)));
				break;
			case 2:
				steps.add(new TutorialStep(context.getResources().getString(R.string.tutorial_step1), context.getResources().getDrawable(R.drawable.step1)));
				steps.add(new TutorialStep(context.getResources().getString(R.string.tutorial_step2), context.getResources().getDrawable(R.drawable.step2)));
				steps.add(new TutorialStep(String.format(context.getResources().getString(R.string.tutorial_step4), context.getResources().getString(R.string.app_name)), context.getResources().getDrawable(R.drawable.step3_go)));
				steps.add(new TutorialStep(context.getResources().getString(R.string.tutorial_step5), context.getResources().getDrawable(R.drawable.step5_go)));
				steps.add(new TutorialStep(String.format(context.getResources().getString(R.string.tutorial_step6), context.getResources().getString(R.string.app_name)), context.getResources().getDrawable(R.drawable.step6)));
				steps.add(new TutorialStep(context.getResources().getString(R.string.tutorial_step7), context.getResources().getDrawable(R.drawable.step7)));
				break;
		}

		// Added for every type and always last, so the last-row check in getItemViewType always
		// lands on this contact step.
		steps.add(new TutorialStep(context.getResources().getString(R.string.tutorial_step8), context.getResources().getDrawable(R.drawable.ic_mail_icon)));
	}


	@Override
	public void onBindViewHolder(StepViewHolder holder, final int position) {
		// Step numbers start at 1. Concatenating the empty string turns the int into text, so
		// setText(CharSequence) is used rather than the overload that takes a resource id.
		holder.stepNumber.setText((position + 1) + "");
		// Descriptions are parsed as HTML, so markup in the step strings is rendered.
		holder.stepDescription.setText(Html.fromHtml(steps.get(position).stepDescription));
		holder.stepIcon.setImageDrawable(steps.get(position).stepIcon);

		// Holders are recycled, so each branch sets the action text and its visibility. The
		// default branch hides the action text and shows the icon again.
		switch (getItemViewType(position)) {
			case 3:
				holder.actionText.setText(Html.fromHtml(context.getResources().getString(R.string.tutorial_see_more)));
				holder.actionText.setVisibility(View.VISIBLE);
				break;
			case 5:
				holder.actionText.setText(context.getResources().getString(R.string.send_mail).toUpperCase());
				holder.actionText.setVisibility(View.VISIBLE);
				holder.stepIcon.setVisibility(View.GONE);
				break;
			default:
				holder.actionText.setText(context.getResources().getString(R.string.tutorial_more_info).toUpperCase());
				holder.actionText.setVisibility(View.GONE);
				holder.stepIcon.setVisibility(View.VISIBLE);
				break;
		}

		// Only the two action rows get a click listener. Other rows keep any listener a recycled
		// holder had, but their action text is hidden.
		if (getItemViewType(position) == 3) {
			holder.actionText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Logs the event, then opens developer_link. If no activity can handle that,
					// it retries with developer_link_browser.
					AnalyticsHelper.logEvent("TutorialAct","MoreClocks",getContext(TutorialAdapter.this).getResources().getString(R.string.more_by));
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(getContext(TutorialAdapter.this).getResources().getString(R.string.developer_link)));
					try {
						getContext(TutorialAdapter.this).startActivity(intent);
					} catch (ActivityNotFoundException e) {
						getContext(TutorialAdapter.this).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getContext(TutorialAdapter.this).getResources().getString(R.string.developer_link_browser))));
					}
				}
			});
		} else if (getItemViewType(position) == 5) {
			holder.actionText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AnalyticsHelper.logEvent("TutorialAct","SendHelpMail",LocaleUtils.getDateLangId());

					// Builds a send intent of type message/rfc822, addressed to our_email, with a
					// subject of help_mail_subject, a space and the app name. It is shown in a
					// chooser, and a toast reports when nothing can handle it.
					Intent Email = new Intent(Intent.ACTION_SEND);
					Email.setType("message/rfc822");
					Email.putExtra(Intent.EXTRA_EMAIL, new String[]{getContext(TutorialAdapter.this).getResources().getString(R.string.our_email)});
					Email.putExtra(Intent.EXTRA_SUBJECT, getContext(TutorialAdapter.this).getResources().getString(R.string.help_mail_subject) + " " + getContext(TutorialAdapter.this).getResources().getString(R.string.app_name));
					try {
						getContext(TutorialAdapter.this).startActivity(Intent.createChooser(Email, getContext(TutorialAdapter.this).getResources().getString(R.string.send_mail)));
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(getContext(TutorialAdapter.this), getContext(TutorialAdapter.this).getResources().getString(R.string.no_mail_clients), Toast.LENGTH_SHORT).show();
					}

				}
			});
		}

	}

	@Override
	public StepViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_tutorial_left_item, parent, false);
		return new StepViewHolder(v);
	}

	/**
	 * Positions are checked against the current count. With 7 steps, position 5 gives 3, position
	 * 6 gives 5 and all others give 2. With a single step, no position matches the count - 2 test,
	 * and position 0 gives 5.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == getItemCount() - 2) {
			return 3;
		} else if (position == getItemCount() - 1) {
			return 5;
		}
		return 2;
	}

	/**
	 * Static accessor that the anonymous click listeners use to reach the adapter's context.
	 */
	public static Context getContext(TutorialAdapter adapter) {
		return adapter.context;
	}

	@Override
	public int getItemCount() {
		return steps.size();
	}

	/**
	 * Holds the four views of widget_tutorial_left_item, looked up once per inflated row.
	 */
	public class StepViewHolder extends RecyclerView.ViewHolder {

		public ImageView stepIcon;
		public TextView stepNumber;
		public TextView stepDescription;
		public TextView actionText;

		public StepViewHolder(View itemView) {
			super(itemView);
			stepIcon = (ImageView)itemView.findViewById(R.id.iv_step);
			stepNumber = (TextView)itemView.findViewById(R.id.tv_step_number);
			stepDescription = (TextView)itemView.findViewById(R.id.tv_step_description);
			actionText = (TextView)itemView.findViewById(R.id.tv_step_action);
		}
	}

}
