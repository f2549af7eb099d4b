package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.bigkoo's OptionsPickerView: a dialog with a title, two linked NumberPickers
 * (first options, and the second options of the chosen first one) and a 确定 button that reports
 * the choice to the OnOptionsSelectListener and closes. Views are built in code.
 */
public class OptionsPickerView extends Dialog {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final TextView tvTitle;
    private final NumberPicker options1;
    private final NumberPicker options2;
    private ArrayList<String> items1 = new ArrayList<>();
    private ArrayList<ArrayList<String>> items2;
    private boolean linkage;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(16);
        tvTitle.setPadding(24, 0, 0, 0);
        topBar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button btnSubmit = new Button(context);
        btnSubmit.setText("确定");
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionsSelect(options1.getValue(), options2.getValue(), 0);
                }
                dismiss();
            }
        });
        topBar.addView(btnSubmit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        options1 = newPicker(context);
        options2 = newPicker(context);
        wheels.addView(options1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(options2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        options1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    fill(options2, secondItems(newVal));
                    options2.setValue(0);
                }
            }
        });
        setContentView(root);
    }

    private static NumberPicker newPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items,
                          boolean linkage) {
        this.items1 = options1Items == null ? new ArrayList<String>() : options1Items;
        this.items2 = options2Items;
        this.linkage = linkage;
        fill(options1, items1);
        options1.setValue(0);
        options2.setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        fill(options2, secondItems(0));
        options2.setValue(0);
    }

    public void setSelectOptions(int option1, int option2) {
        options1.setValue(clamp(option1, options1));
        fill(options2, secondItems(linkage ? options1.getValue() : 0));
        options2.setValue(clamp(option2, options2));
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.listener = optionsSelectListener;
    }

    private List<String> secondItems(int first) {
        if (items2 == null || first < 0 || first >= items2.size() || items2.get(first) == null) {
            return new ArrayList<>();
        }
        return items2.get(first);
    }

    private static int clamp(int value, NumberPicker picker) {
        return Math.max(picker.getMinValue(), Math.min(picker.getMaxValue(), value));
    }

    /** Replaces the picker's values; an empty list shows one blank entry. */
    private static void fill(NumberPicker picker, List<String> items) {
        String[] values = items.isEmpty() ? new String[]{""} : items.toArray(new String[items.size()]);
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
    }
}
