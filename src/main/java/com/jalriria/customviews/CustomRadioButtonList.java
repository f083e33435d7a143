/*
 * Shows a vertical, animated RecyclerView of single-choice options and fills it from one of
 * several sources: fixed tap actions, date patterns, available locales, fonts or letter-case
 * modes. Each populate method builds a new list of ConfigChange items and marks the item whose id
 * matches the selection. It then installs a new RadioButtonAdapter, replacing the list shown
 * before. getSelectedRadioButton, filter and refreshSampleText all work through that adapter, so a
 * populate method must run before any of them. refreshSampleText also expects the list to have
 * come from populateFonts.
 */
package com.jalriria.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellalia.rainbowclockwidget.R;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import unnamed.ClockStyle;
import unnamed.RadioButtonAdapter;
import unnamed.ConfigChange;
import unnamed.ListItemAnimator;
import unnamed.FontList;
import unnamed.LocaleUtils;

public class CustomRadioButtonList extends LinearLayout {

	public RecyclerView recyclerView;
	public RadioButtonAdapter adapter;
	/**
	 * Context passed to the constructor; populateDates reads the localized System string through
	 * it.
	 */
	public Context context;

	public CustomRadioButtonList(Context context) {
		super(context);
		init(context);
	}

	public CustomRadioButtonList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CustomRadioButtonList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CustomRadioButtonList(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}


	/**
	 * Runs from every constructor, so recyclerView is ready before any populate call. adapter
	 * stays null until a populate method runs.
	 */
	public final void init(Context context){
		this.context = context;

		LayoutParams mainParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mainParams.gravity=Gravity.TOP;

		// Inflated with a null parent, so the layout_* attributes on the layout file's root are
		// not applied; mainParams below takes their place.
		recyclerView = (RecyclerView) LayoutInflater.from(context)
				.inflate(R.layout.vertical_recycler_view, null);

		LinearLayoutManager verticalLayoutManagaer
				= new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

		recyclerView.setLayoutManager(verticalLayoutManagaer);
		recyclerView.setLayoutParams(mainParams);

		recyclerView.setItemAnimator(new ListItemAnimator());

		addView(recyclerView);

	}

	/**
	 * Rows appear as None, Pure none, Settings, Wallpapers, Alarms, with ids 2, 4, 0, 1, 3. The
	 * check mark follows the id, so selectedAction 0 checks the third row. A value outside 0 to 4
	 * leaves every row unchecked.
	 */
	public void populateActions(int selectedAction){

		ArrayList<ConfigChange> filterList = new ArrayList<>();

		// None
		ConfigChange option1 = new ConfigChange();
		option1.id = 2;
		option1.label = getResources().getString(R.string.action_none);
		if (2 == selectedAction)
			option1.checked = true;
		else
			option1.checked = false;
		filterList.add(option1);

		// Pure none
		ConfigChange option2 = new ConfigChange();
		option2.id = 4;
		option2.label = getResources().getString(R.string.action_purenone);
		if (4 == selectedAction)
			option2.checked = true;
		else
			option2.checked = false;
		filterList.add(option2);
		
		// Open Settings
		ConfigChange option3 = new ConfigChange();
		option3.id = 0;
		option3.label = getResources().getString(R.string.action_settings);
		
		if (0 == selectedAction)
			option3.checked = true;
		else
			option3.checked = false;
		filterList.add(option3);
		
		
		// Wallpapers
		ConfigChange option4 = new ConfigChange();
		option4.id = 1;
		option4.label = getResources().getString(R.string.action_wallpapers);
		if (1 == selectedAction)
			option4.checked = true;
		else
			option4.checked = false;
		filterList.add(option4);
		
		
		
		// Open Clock and Alarm App
		ConfigChange option5 = new ConfigChange();
		option5.id = 3;
		option5.label = getResources().getString(R.string.action_alarms);
		if (3 == selectedAction)
			option5.checked = true;
		else
			option5.checked = false;
		filterList.add(option5);
		

		adapter = new RadioButtonAdapter(filterList);
		recyclerView.setAdapter(adapter);

	}

	/**
	 * Builds one row per ClockStyle. The label is the current time formatted with that style's
	 * pattern, and value keeps the pattern itself. A style whose pattern is System, in any letter
	 * case, uses the device's date format instead, shown in parentheses after the localized System
	 * string.
	 */
	public void populateDates(ArrayList<ClockStyle> filterList, int selected, String language_select){

		ArrayList<ConfigChange> listCopy = new ArrayList<ConfigChange>();

		for (int a = 0; a < filterList.size(); a++) {

			ConfigChange newRadioButton = new ConfigChange();
			newRadioButton.id = filterList.get(a).getId();

			// Read again for each row, so every label shows the moment of its own iteration.
			Calendar theCal = java.util.Calendar
					.getInstance();

			if(filterList.get(a).getPattern().equalsIgnoreCase("System")){

				Format dateFormat = DateFormat.getDateFormat(getContext());

				newRadioButton.label = (context != null ? context
						.getResources().getString(R.string.system) : "")
						+ " (" + dateFormat.format(theCal.getTime()) + ")";
				newRadioButton.value = filterList.get(a).getPattern();
			}else{

				// Other patterns are formatted in the locale picked by language_select.
				// SimpleDateFormat throws IllegalArgumentException here for a pattern it cannot
				// parse.
				SimpleDateFormat dateFormat = new SimpleDateFormat(filterList
						.get(a).getPattern(),
						LocaleUtils.getLocale(language_select));
				newRadioButton.label = dateFormat.format(theCal.getTime());
				newRadioButton.value = filterList.get(a).getPattern();

			}
			// The selection matches on the style id, not on the position in the list.
			if (filterList.get(a).getId() == selected) {
				newRadioButton.checked = true;
			} else {
				newRadioButton.checked = false;
			}
			listCopy.add(newRadioButton);
		}

		adapter = new RadioButtonAdapter(listCopy);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Ids follow the order of Locale.getAvailableLocales and are set before sorting, so after the
	 * sort an item's id no longer equals its position. language_select must not be null, because
	 * equalsIgnoreCase is called on it.
	 */
	public void populateLocales(String language_select){

			// Languages
			Locale[] locales = Locale.getAvailableLocales();
			int c = 0;
			ArrayList<ConfigChange> listCopy = new ArrayList<>();

			for (Locale loc : locales) {
				ConfigChange settings = new ConfigChange();
				settings.id = c;
				// The key is the locale's toString form, such as en_US. language_select is
				// compared against it, ignoring case.
				settings.key = loc.toString();
				settings.label = loc.getDisplayName();
				settings.value = loc.getDisplayName();
				if (language_select
						.equalsIgnoreCase(settings.key)) {
					settings.checked = true;
				} else {
					settings.checked = false;
				}
				listCopy.add(settings);
				c++;
			}

			// String.compareTo orders by character code, so uppercase names come before lowercase
			// ones and accented letters after plain ones.
			Collections.sort(listCopy, new Comparator<ConfigChange>() {
				@Override
				public int compare(ConfigChange lh, ConfigChange rh) {
					return lh.label
							.compareTo(rh.label);
				}
			});

			adapter = new RadioButtonAdapter(listCopy);
			recyclerView.setAdapter(adapter);

	}

	/**
	 * Id, font and value all tie to the index and name in FontList.names, and selectedFont is an
	 * index into that array. The label is the sample text passed through formatSample and then
	 * transform for that font.
	 */
	public void populateFonts(String text_example, int selectedFont){

		ArrayList<ConfigChange> list = new ArrayList<ConfigChange>();
		for (int a = 0; a < FontList.names.length; a++) {

			ConfigChange settings = new ConfigChange();
			settings.id = a;
			settings.font = FontList.names[a];
			settings.label = LocaleUtils.transform(
					LocaleUtils.formatSample(text_example),
					FontList.names[a]);
			settings.value = FontList.names[a];

			if (a == selectedFont) {
				settings.checked = true;
			} else {
				settings.checked = false;
			}
			list.add(settings);
		}

		adapter = new RadioButtonAdapter(list);
		recyclerView.setAdapter(adapter);

	}

	/**
	 * Rewrites labels by position, pairing item a with FontList.names[a]. The adapter must still
	 * hold the full list from populateFonts in its original order. A shorter list fails with
	 * IndexOutOfBoundsException, and a reordered one gets wrong labels.
	 */
	public void refreshSampleText(String text_example){

		ArrayList<ConfigChange> fontList = adapter.getItems();

		for (int a = 0; a < FontList.names.length; a++) {
			fontList.get(a).label = LocaleUtils.transform(
					LocaleUtils.formatSample(text_example),
					FontList.names[a]);
		}
		// Labels change in place, so the existing adapter is refreshed rather than replaced.
		adapter.refresh();

	}

	/**
	 * Populate - Letter Cases
	 */
	public void populateCaseOptions(int selectedLetterCase) {

		// Rows appear as Pure-none, All caps, All lower, First caps, with ids 0, 2, 1, 3. type
		// repeats the id, and the checked row is the one whose id equals selectedLetterCase.
		ArrayList<ConfigChange> filterList = new ArrayList<>();
		
		// Pure-None
		ConfigChange option7 = new ConfigChange();
		option7.id = 0;
		option7.label = getResources().getString(R.string.action_purenone);
		option7.type = 0;
		
		if (0 == selectedLetterCase)
			option7.checked = true;
		else
			option7.checked = false;
		filterList.add(option7);
		
		// All Caps
				ConfigChange option4 = new ConfigChange();
				option4.id = 2;
				option4.label = getResources().getString(R.string.name_all_caps);
				option4.type = 2;
				if (2 == selectedLetterCase)
					option4.checked = true;
				else
					option4.checked = false;
				filterList.add(option4);

		// All Lower
		ConfigChange optionB = new ConfigChange();
		optionB.id = 1;
		optionB.label = getResources().getString(R.string.name_all_lower);
		optionB.type = 1;
		if (1 == selectedLetterCase)
			optionB.checked = true;
		else
			optionB.checked = false;
		filterList.add(optionB);

		// First Caps
		ConfigChange option = new ConfigChange();
		option.id = 3;
		option.label = getResources().getString(R.string.name_first_caps);
		option.type = 3;
		if (3 == selectedLetterCase)
			option.checked = true;
		else
			option.checked = false;
		filterList.add(option);

		adapter = new RadioButtonAdapter(filterList);
		recyclerView.setAdapter(adapter);

	}


	/**
	 * Returns whatever the adapter reports as selected. Before any populate call, adapter is null
	 * and this fails.
	 */
	public ConfigChange getSelectedRadioButton(){
		return adapter.getSelected();
	}


	/**
	 * Keeps items whose label contains the trimmed query, ignoring case, and gives the result back
	 * to the same adapter. The search covers only what adapter.getItems() returns at call time. An
	 * empty or blank query trims to an empty string, which every label contains, so all current
	 * items stay.
	 */
	public void filter(String text) {
		ArrayList<ConfigChange> fill_static = adapter.getItems();
		ArrayList<ConfigChange> filterList = new ArrayList<>();
		for (ConfigChange staticAction : fill_static) {
			//if the existing elements contains the search input
			if (staticAction.label.toLowerCase().contains(text.trim().toLowerCase())) {
				//add the item in the filtered list
				filterList.add(staticAction);
			}
		}
		adapter.setItems(filterList);
		adapter.refresh();
	}


}
