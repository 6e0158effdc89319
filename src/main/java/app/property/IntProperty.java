/*
 * Property for int values whose final set unboxes the Integer and hands it to applyValue, the
 * single method a subclass implements.
 */
package app.property;

import android.annotation.SuppressLint;
import android.util.Property;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class IntProperty<T> extends Property<T, Integer> {

    public IntProperty(@Nullable String name) {
        super(Integer.class, name);
    }

    @Override
    @SuppressLint("NewApi")
     final public void set(@NonNull T object, @NonNull Integer value) {
        applyValue(object, value);
    }

    abstract public void applyValue(@NonNull T object, int val);
}
