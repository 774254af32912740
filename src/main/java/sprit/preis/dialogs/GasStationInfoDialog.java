/*
 * Builds and shows a detail dialog for one gas station. The constructor inflates the layout and
 * puts the station name as title on the builder. showDialog then runs buildDialog, which fills
 * each section of the inflated view from the station's getters, and after that creates and shows
 * the dialog. Last it sets up the price history chart by fuel type and country, using Germany for
 * DbPetrolStation and Austria otherwise. The add methods append child views, so buildDialog should
 * run only once per instance.
 */
package sprit.preis.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import de.renvovo.pricecharts.Country;
import de.renvovo.pricecharts.PriceHistoryChart;

import java.util.List;
import java.util.Map;

import sprit.preis.R;
import sprit.preis.networking.IGasStation;
import sprit.preis.networking.gasstation.Contact;
import sprit.preis.networking.germany.dbpsp.DbPetrolStation;
import sprit.preis.utils.AnalyticsUtils;
import sprit.preis.utils.OpeningHoursUtils;
import sprit.preis.utils.Utils;

public class GasStationInfoDialog{

    /**
     * Used only as the left indent of the payment section's "no information" row, converted to
     * pixels via Utils.dpToPx; all other rows use padding.
     */
    private static final int ICONPADDING_DP = 5;
    private final View dialogView;
    private final IGasStation station;
    private final Activity activity;

    private AlertDialog.Builder builderSingle;
    private LayoutInflater inflater;
    /**
     * Pixel value of the default_padding dimension, used as the left indent of every generated
     * row.
     */
    private int padding;
    private String spritType;
    private PriceHistoryChart historyChart;

    public GasStationInfoDialog(Activity activity, IGasStation station, String spritType) {
        this.activity = activity;
        padding =  activity.getResources().getDimensionPixelOffset(R.dimen.default_padding);
        this.station = station;

        this.spritType = spritType;
        builderSingle = new AlertDialog.Builder(activity);
        inflater = activity.getLayoutInflater();
        // Inflated once with no parent and handed to the builder, so every view looked up in
        // dialogView belongs to this one dialog.
        dialogView = inflater.inflate(R.layout.dialog_gas_station_info, null);
        historyChart = dialogView.findViewById(R.id.aut_dlg_price_history_chart);

        String gasStationNameTitle = station.getName();

        builderSingle.setView(dialogView);
        builderSingle.setTitle(gasStationNameTitle);
        builderSingle.setCancelable(true);

    }

    /**
     * The order matters: the sections are filled before create, the OK listener can only capture
     * alertDialog after create, and the chart is set up after show.
     */
    public void showDialog() {
        try{
            buildDialog();
            AnalyticsUtils.logEventParameterless(activity,"show_gas_dialog");
            AlertDialog alertDialog = builderSingle.create();
            Button okButton = dialogView.findViewById(R.id.button_map_search_ok);
            okButton.setOnClickListener(v -> alertDialog.dismiss());
            alertDialog.show();

            // Only the codes "DIE", "SUP" and "GAS" select a chart mode; any other value leaves
            // the chart's default. For a German station with "SUP", the mode is first set to
            // SUPER_95 and then overridden to BENZIN_E5 below.
            if (spritType.equals("DIE")) {
                historyChart.activateSingleTypeMode(PriceHistoryChart.SINGLE_MODE_TYPE.DIESEL);
            }
            if (spritType.equals("SUP")) {
                historyChart.activateSingleTypeMode(PriceHistoryChart.SINGLE_MODE_TYPE.SUPER_95);
            }
            if (spritType.equals("GAS")) {
                historyChart.activateSingleTypeMode(PriceHistoryChart.SINGLE_MODE_TYPE.CNG_GAS);
            }

            if(station instanceof DbPetrolStation){
                if (spritType.equals("SUP")) {
                    historyChart.activateSingleTypeMode(PriceHistoryChart.SINGLE_MODE_TYPE.BENZIN_E5);
                }
                historyChart.init(Country.DE, station.getId());
            }else {
                // The Austrian chart gets the id in its string form by appending an empty string.
                historyChart.init(Country.AT, station.getId() + "");
            }

        }catch(Exception e){
            // Any failure, including one after the dialog is already shown, is only printed and
            // logged as an analytics event, so the caller never sees it.
            e.printStackTrace();
            AnalyticsUtils.logEventParameterless(activity,"exception_gasinfodialog_serious");
        }

    }

    /**
     * Each add method appends views or changes visibility in the inflated layout, so a second call
     * would duplicate the rows.
     */
    public void buildDialog() {
        addPrice();
        addAddress();
        addAngebotsInformationen();
        addSonstigerService();
        addOeffnungszeiten();
        addZahlungsarten();
        addOpenClosed();
        addContact();

        ImageButton imageButton = dialogView.findViewById(R.id.image_button_map_search_navigate);
        // Logs the click, then opens a google.navigation view intent. %s formats each double with
        // a decimal point, e.g. 48.2 and 16.37 give "google.navigation:q=48.2, 16.37".
        imageButton.setOnClickListener(v -> {
            Utils.trackEvent(activity.getApplication(),"navigator_click_map_search","Google Navigator - Map Search");
            double latitude = station.getLocation().latitude;
            double longitude = station.getLocation().longitude;
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(String.format("google.navigation:q=%s, %s",
                        latitude, longitude)));
            activity.startActivity(intent);
        });
    }

    private void addOpenClosed() {

        TextView openLayout = dialogView.findViewById(R.id.dialog_info_text_geoffnet);


        // Open is shown in green and closed in red, using the station's own isOpen result.
        if(station.isOpen()){
            openLayout.setText(activity.getResources().getString(R.string.open));
            openLayout.setTextColor(Color.GREEN);
        }
        else{
            openLayout.setText(activity.getResources().getString(R.string.closed));
            openLayout.setTextColor(Color.RED);
        }

    }

    private void addContact() {

        LinearLayout contactLayout = dialogView.findViewById(R.id.dialog_info_layout_contact);
        Contact contact = station.getContact();

        // German stations hide the whole contact section. For the others, the mail row and the
        // phone row are each shown only when their value is non-null and not empty, and hidden
        // otherwise.
        if(station instanceof DbPetrolStation){
            contactLayout.setVisibility(View.GONE);
            return;
        }

        if (contact.getMail() != null && contact.getMail().compareTo("") != 0) {
            TextView mailView = contactLayout.findViewById(R.id.textInfoDialogEmail);
            mailView.setText(contact.getMail());
        } else {
            LinearLayout linearLayout = contactLayout.findViewById(R.id.layoutDialogInfoEmail);
            linearLayout.setVisibility(View.GONE);
        }
        if (contact.getTelephone() != null && contact.getTelephone().compareTo("") != 0) {
            TextView phoneView = contactLayout.findViewById(R.id.textInfoDialogPhone);
            phoneView.setText(contact.getTelephone());
        } else {
            LinearLayout linearLayout = contactLayout.findViewById(R.id.layoutDialogInfoPhone);
            linearLayout.setVisibility(View.GONE);
        }

    }

    private void addPrice() {
        TextView tVPrice = dialogView.findViewById(R.id.dialog_info_text_price);
        // The euro sign is prefixed here; the number's format comes entirely from the station's
        // getPriceString.
        String priceString = "€ " + station.getPriceString();
        tVPrice.setText(priceString);
    }

    private void addAddress(){

        LinearLayout linearLayout = dialogView.findViewById(R.id.dialog_info_layout_address);

        // One indented TextView is added per address line, so an empty list leaves the section
        // blank.
        for(String line: station.getAddresslines()) {
            TextView textView = new TextView(activity);
            textView.setText(line);
            textView.setPadding(padding, 0, 0, 0);
            linearLayout.addView(textView);
        }
    }

    private void addAngebotsInformationen() {
        LinearLayout linearLayout =dialogView.findViewById(R.id.dialog_info_layout_service);
        //Berücksichtigung von fehlenden informationen
        if(station.getOfferInformation().isSelfService()){
            TextView tV = getTextViewWithIconAndText(R.drawable.ic_action_accept_green, R.string.selbstbedienung);
            linearLayout.addView(tV);
        }
        if(station.getOfferInformation().isService()){
            TextView tV = getTextViewWithIconAndText(R.drawable.ic_action_accept_green, R.string.bedienung);
            linearLayout.addView(tV);
        }
        if(station.getOfferInformation().isUnattended()){
            TextView tV = getTextViewWithIconAndText(R.drawable.ic_action_accept_green, R.string.automat);
            linearLayout.addView(tV);
        }

        if(!station.getOfferInformation().isUnattended() && !station.getOfferInformation().isService()
                && !station.getOfferInformation().isSelfService()){
            TextView tV = new TextView(activity);
            tV.setText(activity.getResources().getString(R.string.keine_informationen));
            tV.setPadding(padding, 0, 0, 0);
            linearLayout.addView(tV);
        }
    }

    private void addSonstigerService(){
        LinearLayout linearLayout = dialogView.findViewById(R.id.dialog_info_layout_other_service);

        String other = station.getOtherServiceOffers();
        // A null or empty value falls back to the "no information" text, so this section always
        // gets exactly one row.
        if(other == null || other.compareTo("") == 0){
            other = activity.getResources().getString(R.string.keine_informationen);
        }
        TextView tV = new TextView(activity);
        tV.setText(other);
        tV.setPadding(padding,0,0,0);
        linearLayout.addView(tV);
    }

    private void addOeffnungszeiten(){
        Map<String, List<String>> openingHoursCollection =  station.getOpeningHours();
        LinearLayout linearLayout =dialogView.findViewById(R.id.dialog_info_layout_oeffnungszeiten);
        // OpeningHoursUtils turns the day-to-times map into a sorted list of pairs with a
        // translated day and a time string. Each pair becomes one inflated two-column row, and an
        // empty list adds no rows.
        OpeningHoursUtils openingHoursUtils = new OpeningHoursUtils(activity);
        openingHoursUtils.setOpeningHours(openingHoursCollection);
        List<OpeningHoursUtils.OpeningHourPair> openingHoursPair = openingHoursUtils.getSortedList();

            for (OpeningHoursUtils.OpeningHourPair pair : openingHoursPair) {
                LinearLayout inflatedLayout = (LinearLayout) inflater.inflate(R.layout.listitem_dialog_info, null);
                TextView tVDay = inflatedLayout.findViewById(R.id.listitem_info_dialog_text1);
                TextView tVTime = inflatedLayout.findViewById(R.id.listitem_info_dialog_text2);
                tVDay.setText(pair.dayTranslated);
                tVTime.setText(pair.timeString);
                linearLayout.addView(inflatedLayout);
            }
    }

    private TextView getTextViewWithIconAndText(@DrawableRes int iconId, int stringId) {
        TextView textView = new TextView(activity);
        textView.setText(activity.getResources().getString(stringId));
        textView.setPadding(padding,0,0,0);
        // The icon is drawn left of the text at its intrinsic size.
        textView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        return textView;
    }

    private void addZahlungsarten(){
        LinearLayout linearLayout = dialogView.findViewById(R.id.dialog_info_layout_payment_methods);
        if(station.getPaymentMethods().isCash()){
            TextView tV = getTextViewWithIconAndText(R.drawable.ic_action_accept_green, R.string.bar);
            linearLayout.addView(tV);
        }
        if(station.getPaymentMethods().isCreditCard()){
            TextView tV = getTextViewWithIconAndText(R.drawable.ic_action_accept_green, R.string.kreditkarte);
            linearLayout.addView(tV);
        }
        if(station.getPaymentMethods().isDebitCard()){
            TextView tV = getTextViewWithIconAndText(R.drawable.ic_action_accept_green, R.string.bankomat);
            linearLayout.addView(tV);
        }
        if(!station.getPaymentMethods().isDebitCard() && !station.getPaymentMethods().isCreditCard()
                && !station.getPaymentMethods().isCash()) {
            TextView tV = new TextView(activity);
            tV.setText(activity.getResources().getString(R.string.keine_informationen));
            tV.setPadding(Utils.dpToPx(ICONPADDING_DP,activity),0,0,0);
            linearLayout.addView(tV);
        }
        // This runs regardless of the flags above. A station with no flags set and others
        // "Tankkarte" therefore shows both the "no information" row and a checked "Tankkarte" row.
        String other = station.getPaymentMethods().getOthers();
        if(other != null && other.compareTo("") != 0) {
            TextView tV = new TextView(activity);
            tV.setText(other);
            tV.setPadding(padding,0,0,0);
            tV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_accept_green, 0, 0, 0);
            linearLayout.addView(tV);
        }
    }
}
