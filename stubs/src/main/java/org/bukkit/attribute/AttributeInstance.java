// Stand-in for the Paper API 1.21.1: only what the Sentry plugin calls.
package org.bukkit.attribute;

public interface AttributeInstance {
    double getValue();

    double getBaseValue();

    void setBaseValue(double value);
}
