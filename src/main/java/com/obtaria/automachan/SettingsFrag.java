/*
 * Shows the settings screen, where the user picks a display language and a background style. The
 * background spinner writes its position ("0" to "3") to preferences as soon as it changes.
 * Choosing the own-image entry after the first automatic callback opens the system content picker,
 * and onActivityResult stores the picked image URI and starts NavigationMenu. The language choice
 * is kept only when the save button is pressed: it updates StaticVariables.language and the stored
 * preference, then restarts the host activity so every screen reads the new language.
 */
package com.obtaria.automachan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.obtaria.automachan.controller.ManageSharedPreference;
import com.obtaria.automachan.controller.StaticVariables;

import java.util.ArrayList;

public class SettingsFrag extends Fragment {

    /**
     * landing_page is the background-style spinner, filled from bgNames, not a language or page
     * list.
     */
    Spinner langSelector,landing_page;
    /**
     * Request code for the image picker; onActivityResult ignores results that carry any other
     * code.
     */
    private int PICK_IMAGE_REQUEST = 1;
    String imgDecodableString;
    Button saveChanges;
    /**
     * Counts how many times the background spinner has fired onItemSelected; the first time is the
     * spinner showing the stored choice.
     */
    int  autoSelectAtFirst = 0;
    /**
     * Stored background code read in onCreateView to preselect the spinner.
     */
    String bg;
    TextView tvLang,tvBgStyle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view=inflater.inflate(R.layout.fragment_settings, container, false);

        langSelector=view.findViewById(R.id.langSelector);
        landing_page=view.findViewById(R.id.landing_page);
        saveChanges=view.findViewById(R.id.button2);
        tvLang=view.findViewById(R.id.tvLanguage);
        tvBgStyle=view.findViewById(R.id.tvBgStyle);
        // Must run after tvLang, tvBgStyle and saveChanges are found, because it sets their text.
        lagguageCheck();
        // Order matches the language codes 0, 1 and 2, so setSelection(StaticVariables.language)
        // and the save handler's string checks agree.
        String[] langNames = {"English", "සිංහල","தமிழ்"};
        // Positions 0 to 3 of this list are the codes that setPrefBg stores, so "Select your own"
        // must stay last.
        ArrayList<String> bgNames=new ArrayList<>();
        bgNames.add("Plain White");
        bgNames.add("Grey Background");
        bgNames.add("Rainbow");
        bgNames.add("Select your own");

        ArrayAdapter<String> langNameAdapter=new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item,langNames);
        langNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        langSelector.setAdapter(langNameAdapter);
        // Opens on the current language, so saving without a change keeps it.
        langSelector.setSelection(StaticVariables.language);

        ArrayAdapter<String> landingAdapter=new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item,bgNames);
        landingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        landing_page.setAdapter(landingAdapter);

        // An empty stored value, or anything other than "0" to "3", leaves the spinner on its
        // default position 0.
        if(!ManageSharedPreference.getPrefBg(getActivity()).isEmpty()){
            bg=ManageSharedPreference.getPrefBg(getActivity());
            if(bg.equalsIgnoreCase("0")){
                landing_page.setSelection(0);
            }
            if(bg.equalsIgnoreCase("1")){
                landing_page.setSelection(1);
            }
            if(bg.equalsIgnoreCase("2")){
                landing_page.setSelection(2);
            }
            // "3", the own image, is the end of the array.
            if(bg.equalsIgnoreCase("3")){
                landing_page.setSelection(3);
            }
        }


        // The spinner fires onItemSelected once on its own when first laid out, so opening this
        // screen writes the current position back to preferences, without asking for an image.
        landing_page.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The stored code is the position as a string; for example, picking "Rainbow" at
                // position 2 stores "2".
                switch(position){

                    case 0:
                        ManageSharedPreference.setPrefBg(getActivity(),"0");
                        break;
                    case 1:
                        ManageSharedPreference.setPrefBg(getActivity(),"1");
                        break;
                    case 2:
                        ManageSharedPreference.setPrefBg(getActivity(),"2");
                        break;
                    case 3:
                        ManageSharedPreference.setPrefBg(getActivity(),"3");
                        // On the first callback (count 0) with a stored "3", only the code is
                        // rewritten, so reopening the screen with an own image already chosen does
                        // not reopen the picker.
                        if (autoSelectAtFirst == 0) break;
                        Intent i=new Intent();
                        i.setType("image/*");
                        i.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(i,"Select Picture"),PICK_IMAGE_REQUEST);
                        break;
                        default:
                        ManageSharedPreference.setPrefBg(getActivity(),"2");
                        break;

                }
                // Counted after every callback, so only the very first one is treated as
                // automatic.
                autoSelectAtFirst++;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        saveChanges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The language is decided by the displayed text, so these literals must match
                // langNames exactly.
                String pickedLang = langSelector.getSelectedItem().toString();

                if(pickedLang.equalsIgnoreCase("English")){
                    StaticVariables.language=0;
                    ManageSharedPreference.setSharedPrefLang(getActivity(),"0");
                }
                if(pickedLang.equalsIgnoreCase("සිංහල")){
                    StaticVariables.language=1;
                    ManageSharedPreference.setSharedPrefLang(getActivity(),"1");
                }
                if(pickedLang.equalsIgnoreCase("தமிழ்")){
                    StaticVariables.language=2;
                    ManageSharedPreference.setSharedPrefLang(getActivity(),"2");
                }

                // Finishing the activity and starting it again with its own intent rebuilds it
                // under the new language; the no-animation flag hides the swap.
                Intent intent = getActivity().getIntent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                getActivity().finish();
                startActivity(intent);
            }
        });


        return  view;
    }

    /*
    function for checking the language and setting the labels of this screen in that language
     */
    void lagguageCheck(){
        // Language 0, or any other value, keeps the labels from the layout.
        if (StaticVariables.language==1){
            Typeface typeFaceNames = Typeface.createFromAsset(getContext().getAssets(), "iskpota.ttf");
            tvLang.setText("භාෂාව තෝරන්න");
            tvBgStyle.setText("\u0db4\u0dca\u200d\u0dbb\u0daf\u0dcf\u0dab \u0db8\u0dd9\u0db1\u0dd4\u0dc0 \u0dc0\u0dd9\u0db1\u0dc3\u0dca\u0d9a\u0dd2\u0dbb\u0dd3\u0db8");
            saveChanges.setText("ස්ථිරකරන්න");
        }
        if (StaticVariables.language==2){
            tvLang.setText("மொழியை மாற்று");
            tvBgStyle.setText("மெனு பாணி");
            saveChanges.setText("காப்பாற்ற");
        }
    }


    /**
     * A cancelled pick leaves the stored code at "3" and keeps whatever image URI was stored
     * before.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imagePath) {
        super.onActivityResult(requestCode, resultCode, imagePath);
        // When an Image is picked
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK
                && null != imagePath && imagePath.getData() != null) {


            Uri selectedImage = imagePath.getData();


            Log.i("awawaw",selectedImage.toString());
            //set the selected image to sharedPrefference to use in NavMenu
            ManageSharedPreference.setPrefBgImg(getActivity(),selectedImage.toString());

            //then refresh the application
            startActivity(new Intent(getActivity(),NavigationMenu.class));
        }

    }




}
