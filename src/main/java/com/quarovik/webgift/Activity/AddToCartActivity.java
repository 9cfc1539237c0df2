/*
 * Lets the user pick one in-stock variant of a product and a quantity through a chain of spinners,
 * then stores the choice as a cart item. onCreate reads the product and its variants from the
 * intent, loadUiItems builds one spinner per attribute of the first variant plus a final quantity
 * spinner, and onPostCreate locks every spinner but the first. Each selection records its value in
 * selected, clears and locks the spinners after it, and refills the next one with values that fit
 * all earlier choices. A non-blank quantity fixes the variant, price and total and enables the add
 * button, which saves the item and opens the confirmation screen.
 */
package com.quarovik.webgift.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarovik.webgift.Adapter.SpinnerAdapter;
import com.quarovik.webgift.Event.DrawerBadgeEvent;
import com.quarovik.webgift.Model.CartItem;
import com.quarovik.webgift.Model.ProductVariant;
import com.quarovik.webgift.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class AddToCartActivity extends TrackerActivity {

    /**
     * Intent extra keys; PRODUCT_VARIANTS must carry a serializable ArrayList of ProductVariant
     * with at least one entry, because loadUiItems reads the first variant's attribute keys to
     * decide which spinners exist.
     */
    public static final String PRODUCT_ID = "productId";
    public static final String PRODUCT_VARIANTS = "product_variants";
    public static final String PRODUCT_IMAGE = "product_image";
    public static final String PRODUCT_NAME = "product_name";

    // Quantities in numeric order, the blank entry first.
    private static final Comparator<String> QUANTITY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            // Shorter strings sort first and equal lengths compare by characters, so for digit
            // strings without leading zeros this matches numeric order: "9" precedes "10" because
            // it has fewer characters, whereas plain string order would put "10" first; the blank
            // entry, with length 0, always comes first.
            return a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
        }
    };

    private TextView mProductTitle;
    private TextView mTotalPriceLabel;
    private Button mCancelButton;
    private Button mAddButton;

    private LinearLayout mVariantLayout;
    private LinearLayout mTotalPriceLayout;

    private String productImage = "";
    private String productName = "Product Name";
    /**
     * Replaced in onCreate by the localized quantity label, which serves both as the last
     * spinner's title and as its key in selected and variantNames.
     */
    private String quantity="";

    private ArrayList<ProductVariant> variants;
    /**
     * Spinners in screen order; index i here, the spinner's tag and index i of variantNames all
     * refer to the same attribute, the last one being quantity.
     */
    private List<Spinner> spinnersList;
    /**
     * Chosen value per attribute name, plus the quantity label once a quantity is picked; choices
     * for spinners after the one last changed are removed, so it only holds a consistent prefix of
     * the chain.
     */
    private HashMap<String, String> selected;
    private ArrayList<String> variantNames;
    /**
     * Together with qtty, price and promotionalPrice, written by isLastSpinner when a non-blank
     * quantity is chosen and read by the add button's handler to build the CartItem.
     */
    private long variantId;
    private int qtty=0;
    private long productId;
    private double price;
    private double promotionalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both collections must exist before loadUiItems appends to variantNames and before any
        // spinner listener writes to selected.
        this.selected = new HashMap<String, String>();
        this.variantNames = new ArrayList<>();
        // Resolved before loadUiItems because it is appended to variantNames and used as the title
        // of the quantity spinner.
        this.quantity=getResources().getString(R.string.quantity);

        // Extract the data from Intent
        Bundle args = getIntent().getExtras();
        if (args != null) {
            productId = args.getLong(PRODUCT_ID);
            productName = args.getString(PRODUCT_NAME);
            variants = (ArrayList<ProductVariant>) args.getSerializable(PRODUCT_VARIANTS);
            productImage = args.getString(PRODUCT_IMAGE);
        }

        // Created before loadUiItems, since loadVariantItemView tags each spinner with the current
        // size of this list.
        this.spinnersList = new LinkedList<>();

        // The layout must be set before loadUiItems so its findViewById calls resolve, and
        // loadListeners runs last because it walks spinnersList, which loadUiItems fills.
        setContentView(R.layout.activity_add_to_cart);
        loadUiItems();
        loadListeners();
    }

    private void loadUiItems() {

        this.mProductTitle = (TextView) findViewById(R.id.activity_add_to_cart_product_title);

        this.mCancelButton = (Button) findViewById(R.id.activity_add_to_cart_cancel_button);
        this.mAddButton = (Button) findViewById(R.id.activity_add_to_cart_add_button);

        this.mVariantLayout = (LinearLayout) findViewById(R.id.activity_add_to_cart_variant_list);
        this.mTotalPriceLayout = (LinearLayout) findViewById(R.id.activity_add_to_cart_total_price_layout);
        this.mTotalPriceLabel = (TextView) findViewById(R.id.activity_add_to_cart_total_price_label);

        mProductTitle.setText(this.productName);
        // Stays disabled until isLastSpinner sees a non-blank quantity.
        mAddButton.setEnabled(false);

        // Attribute keys come from the first variant only; every variant is then looked up by
        // these keys, so all variants are expected to carry them.
        Set<String> keys=this.variants.get(0).getAttributes_values().keySet();
        for (String key:keys){

            // A TreeSet drops duplicates and sorts naturally, so each in-stock value appears once
            // in alphabetical order; variants with no stock contribute nothing.
            Set<String> set =new TreeSet<String>();

            for(ProductVariant v:this.variants){

                if(v.getStock()>0) {
                    set.add(v.getAttributes_values().get(key));
                }
            }

            // Adding the key right before creating its spinner keeps variantNames and spinnersList
            // aligned by index.
            variantNames.add(key);
            mVariantLayout.addView(loadVariantItemView(key, set));
        }
        variantNames.add(quantity);

        // The initial quantity list runs from 1 to the largest stock of any variant: stocks 3 and
        // 5 give the blank entry then "1" through "5". It is rebuilt from the matching variants
        // once the spinner before it gets a value.
        Set<String> set =new TreeSet<String>(QUANTITY_ORDER);

        for(ProductVariant v:this.variants){

            if(v.getStock()>0) {
                for(int i=1;i<=v.getStock();i++){
                    set.add(String.valueOf(i));
                }
            }
        }

        mVariantLayout.addView(loadVariantItemView(quantity, set));
    }

    private void loadListeners() {

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CartItem cartItem;
                if(promotionalPrice==0){
                    cartItem= new CartItem(productName, qtty, price, 0, productImage, variantId, productId);
                }else{
                    cartItem= new CartItem(productName, qtty, price, promotionalPrice, productImage, variantId, productId);
                }

                // Joins "name: value" pairs with " - " for every selected attribute except
                // quantity, in HashMap iteration order; Color=Red and Size=M give "Color: Red -
                // Size: M" or the reverse.
                StringBuilder variantText= new StringBuilder("");

                for(String str:selected.keySet()){
                    if (str.equals(quantity)){
                    }
                    else {
                        variantText.append(str);
                        variantText.append(": ");
                        variantText.append(selected.get(str));
                        variantText.append(" - ");
                    }
                }
                // Drops the trailing " - " (three characters) left after the last pair; the check
                // keeps an empty builder untouched when no attribute was selected.
                if (variantText.length()>0) {
                    variantText.deleteCharAt(variantText.length() - 1);
                    variantText.deleteCharAt(variantText.length() - 1);
                    variantText.deleteCharAt(variantText.length() - 1);
                }
                cartItem.setVariants(variantText.toString());

                // Posts a cart-type badge event with count 1 on the default EventBus before the
                // item is saved.
                EventBus.getDefault().post(new DrawerBadgeEvent(false, 1, DrawerBadgeEvent.Type.CART));

                cartItem.save();

                // Opens the confirmation screen and finishes this one, so going back does not
                // return to the filled-in form.
                Intent i = new Intent();
                i.setClass(AddToCartActivity.this, CartConfirmationActivity.class);
                startActivity(i);
                finish();
            }
        });

        // Adding select listeners to spinners
        for (Spinner s : this.spinnersList) {
            s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    String[] data;
                    // The tag set in loadVariantItemView is this spinner's index in spinnersList
                    // and variantNames.
                    int currentSpinnerIndex = (Integer) adapterView.getTag();
                    String value = (String) spinnersList.get(currentSpinnerIndex).getAdapter().getItem(i);
                    String variantName= variantNames.get(currentSpinnerIndex);

                    // isLastSpinner handles a non-blank quantity and updates the add button and
                    // total as a side effect; for any other spinner, or a blank quantity, it
                    // returns false and the cascade below runs.
                    if(!isLastSpinner(currentSpinnerIndex, i, value, variantName)){
                        // Every later spinner goes back to its blank first entry, becomes
                        // unclickable and loses its stored choice, so selected never keeps a value
                        // chosen under an earlier selection. For the quantity spinner this loop is
                        // empty.
                        for(int j=currentSpinnerIndex+1;j<spinnersList.size();j++){
                            Spinner s=spinnersList.get(j);

                            s.setSelection(0);
                            s.setClickable(false);
                            selected.remove(variantNames.get(j));
                        }
                        // Position 0 is the blank entry; picking it leaves the later spinners
                        // reset and locked without refilling the next one.
                        if (i != 0) {
                            selected.put(variantName, value);
                            ArrayAdapter<String> variantAdapter;

                            // We add only those variants that:
                            // 1) have a parent variant that matches with every parent selection (selected hashMap)
                            // 2) have stock
                            // Those variants will be used for populating the next spinner
                            Set<String> values=new TreeSet<String>(currentSpinnerIndex == spinnersList.size()-2 ? QUANTITY_ORDER : null);
                            for (ProductVariant v : variants) {
                                boolean isVisible=true;
                                for(String parentKey:selected.keySet()){
                                    if (parentKey.equals(quantity)){
                                    }
                                    else{
                                        // A variant is dropped if it has no stock or differs from
                                        // any chosen attribute; the quantity key is skipped
                                        // because variants have no attribute by that name.
                                        if (!v.getAttributes_values().get(parentKey).equals(selected.get(parentKey))||v.getStock()==0) {
                                            isVisible=false;
                                        }
                                    }
                                }

                                if (isVisible){
                                    // If the next spinner is the last one (i.e. quantity), we add every quantity
                                    // Otherwise we add the value of the next variant
                                    if(currentSpinnerIndex == spinnersList.size()-2) {
                                        // Merges 1 through each matching variant's stock, so
                                        // matches with stocks 2 and 4 give "1" to "4".
                                        for (int quantityIt = 1; quantityIt <= v.getStock(); quantityIt++) {
                                            values.add(String.valueOf(quantityIt));
                                        }
                                    }
                                    else {
                                        String childVariant = variantNames.get(currentSpinnerIndex + 1);
                                        values.add(v.getAttributes_values().get(childVariant));
                                    }
                                }
                            }

                            // The blank entry sorts first under both natural order and
                            // QUANTITY_ORDER, so position 0 always means nothing chosen.
                            values.add("");
                            Object[] objectsArray= values.toArray();
                            // copyOf with String[].class turns the Object[] returned by toArray
                            // into the String[] the adapter takes.
                            data = Arrays.copyOf(objectsArray, objectsArray.length, String[].class);
                            variantAdapter = new SpinnerAdapter(AddToCartActivity.this,
                                    R.layout.adapter_spinner_item, data);

                            spinnersList.get(currentSpinnerIndex+1).setAdapter(variantAdapter);
                            spinnersList.get(currentSpinnerIndex+1).setClickable(true);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * Returns true only for the last (quantity) spinner at a non-blank position. Then it stores
     * the quantity, finds the in-stock variant matching every chosen attribute, copies its price,
     * promotional price and id into fields, shows the total and enables adding; otherwise it
     * disables adding and hides the total. When several variants match, the last one in the list
     * wins.
     */
    private boolean isLastSpinner(int spinnerIndex, int position, String value, String variantName) {
        // if is the last spinner (i.e. quantity)
        boolean onLastSpinner;
        if(spinnerIndex == this.spinnersList.size()-1 && position != 0) {
            selected.put(variantName, value);
            for (ProductVariant v : variants) {
                boolean isVisible = true;
                for (String parentKey : selected.keySet()) {
                    if (parentKey.equals(quantity)) {
                        // qtty is parsed from the chosen quantity string whenever its key is
                        // reached in the loop.
                        qtty = Integer.valueOf(selected.get(parentKey));
                    } else {
                        if (!v.getAttributes_values().get(parentKey).equals(selected.get(parentKey)) || v.getStock() == 0) {
                            isVisible = false;
                            break;
                        }
                    }
                }

                if (isVisible) {
                    price = v.getPrice();
                    promotionalPrice=v.getPromotionalPrice();
                    // A promotional price of 0 means none, so the regular price is used; price
                    // 12.5, promotion 9.5 and quantity 3 show the currency string followed by
                    // 28.50, formatted to two decimals in the default locale.
                    if(v.getPromotionalPrice()== 0){
                        mTotalPriceLabel.setText(getResources().getString(R.string.currency) + String.format("%.2f", v.getPrice() * qtty));
                    }else{
                        mTotalPriceLabel.setText(getResources().getString(R.string.currency) + String.format("%.2f", v.getPromotionalPrice() * qtty));
                    }
                    mTotalPriceLabel.refreshDrawableState();
                    variantId = v.getId();
                }
            }
            mAddButton.setEnabled(true);
            mTotalPriceLayout.setVisibility(View.VISIBLE);
            onLastSpinner=true;
        }
        else{
            mAddButton.setEnabled(false);
            mTotalPriceLayout.setVisibility(View.INVISIBLE);
            onLastSpinner=false;
        }
        return onLastSpinner;
    }

    /**
     * Inflates one labelled spinner row, appends the blank entry to values (changing the caller's
     * set) and registers the spinner in spinnersList with its future index as tag; callers must
     * add to variantNames in the same order.
     */
    private View loadVariantItemView(String key, Set<String> values) {

        View view = View.inflate(this, R.layout.variant_item, null);

        TextView mVariantName = (TextView) view.findViewById(R.id.variant_item_variant_name);
        Spinner mSpinner = (Spinner) view.findViewById(R.id.variant_item_spinner);

        // Tints the spinner background grey by multiplying its colours.
        mSpinner.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        mVariantName.setText(key);

        ArrayAdapter<String> variantAdapter;

        values.add("");
        Object[] objectsArray= values.toArray();
        String[] data = Arrays.copyOf(objectsArray, objectsArray.length, String[].class);
        variantAdapter = new SpinnerAdapter(this, R.layout.adapter_spinner_item, data);

        mSpinner.setAdapter(variantAdapter);
        mSpinner.setTag(spinnersList.size());

        spinnersList.add(mSpinner);

        return view;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after onCreate, so spinnersList already holds every spinner; all but the first stay
        // locked until the spinner before them gets a value. The quantity spinner always exists,
        // so subList(1, size) is valid.
        for (Spinner mSpinner : spinnersList.subList(1, spinnersList.size())) {
            mSpinner.setClickable(false);
        }
    }

    @Override
    public String getScreenName() {
        return getResources().getString(R.string.add_to_cart_screen);
    }
}
