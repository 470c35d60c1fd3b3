/*
 * Stand-in for the UI library's roller: a RadioGroup of one button per title. A tap on a button
 * calls the OnRollerListener; setSelectedId checks a button without calling it.
 */
package com.ui.controls.rollerradiogroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

public class RollerRadioGroup extends RadioGroup {
    private ArrayList<String> data = new ArrayList<>();
    private OnRollerListener listener;

    public interface OnRollerListener {
        void onItemSelected(RollerRadioGroup group, int index, int checkedId);
    }

    public RollerRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRollerListener(OnRollerListener listener) {
        this.listener = listener;
    }

    public ArrayList<String> getData() {
        return data;
    }

    /** Builds a button per title and checks the one at index. */
    public void setData(ArrayList<String> titles, int index) {
        data = titles;
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            RadioButton button = new RadioButton(getContext());
            button.setId(View.generateViewId());
            button.setText(titles.get(i));
            int position = i;
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemSelected(this, position, v.getId());
                }
            });
            addView(button);
        }
        check(getChildAt(index).getId());
    }

    /** Checks the button with that title; nothing where no button has it. */
    public void setSelectedId(String title) {
        int index = data.indexOf(title);
        if (index >= 0) {
            check(getChildAt(index).getId());
        }
    }
}
