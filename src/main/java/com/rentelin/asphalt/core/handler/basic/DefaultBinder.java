package com.rentelin.asphalt.core.handler.basic;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rentelin.asphalt.core.handler.Binder;

import java.lang.reflect.Field;

/**
 * Writes a view's value into a form field: a text field's text as a String, a check box's state
 * as a boolean, and a radio group's choice as the enum constant at the checked button's position.
 * A radio group with nothing checked leaves the field as it is.
 */
public class DefaultBinder<K> implements Binder<K> {

    @Override
    public void handle(K object, View view, Field field) throws IllegalAccessException {
        field.setAccessible(true);
        if (view instanceof CompoundButton) {
            field.setBoolean(object, ((CompoundButton) view).isChecked());
        } else if (view instanceof TextView) {
            field.set(object, ((TextView) view).getText().toString());
        } else if (view instanceof RadioGroup && field.getType().isEnum()) {
            RadioGroup group = (RadioGroup) view;
            View checked = group.findViewById(group.getCheckedRadioButtonId());
            if (checked != null) {
                field.set(object, field.getType().getEnumConstants()[group.indexOfChild(checked)]);
            }
        }
    }
}
