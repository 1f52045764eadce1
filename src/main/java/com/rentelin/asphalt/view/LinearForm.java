package com.rentelin.asphalt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.rentelin.asphalt.annotation.Field;
import com.rentelin.asphalt.core.exception.NoViewCorrespondingToFieldException;
import com.rentelin.asphalt.core.exception.UnableToInstantiateException;
import com.rentelin.asphalt.core.handler.Binder;

/**
 * A layout that fills a form object from the views it holds: each field annotated with @Field
 * gets the value of the view with its viewId, through the field's binder.
 */
public class LinearForm extends LinearLayout {

    public LinearForm(Context context) {
        super(context);
    }

    public LinearForm(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public <T> T bind(Class<T> formClass) throws UnableToInstantiateException {
        try {
            T form = formClass.newInstance();
            for (java.lang.reflect.Field field : formClass.getDeclaredFields()) {
                Field annotation = field.getAnnotation(Field.class);
                if (annotation == null) {
                    continue;
                }
                try {
                    Binder<T> binder = annotation.strategy().newInstance();
                    binder.handle(form, findView(annotation.viewId()), field);
                } catch (NoViewCorrespondingToFieldException e) {
                    // A field whose view is not in this form keeps its default value.
                }
            }
            return form;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new UnableToInstantiateException(e);
        }
    }

    private View findView(int viewId) throws NoViewCorrespondingToFieldException {
        View view = findViewById(viewId);
        if (view == null) {
            throw new NoViewCorrespondingToFieldException();
        }
        return view;
    }
}
