package ru.rustore.sdk.pay.model;

import java.util.Objects;

/**
 * Stand-in for RuStore's small value classes (currency, title, order id and the like): a string
 * behind getValue(), equal by class and value.
 */
public class TextValue {
    private final String value;

    public TextValue(String value) { this.value = value; }

    public final String getValue() { return value; }

    @Override
    public final boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && Objects.equals(value, ((TextValue) o).value);
    }

    @Override
    public final int hashCode() { return Objects.hashCode(value); }
}
