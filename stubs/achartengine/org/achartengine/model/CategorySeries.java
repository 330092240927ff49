// Small stand-in written for this project for the chart library, which no registry serves:
// only what the app calls.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Named values, one per pie slice, in the order added.
 */
public class CategorySeries {
    private final List<String> categories = new ArrayList<>();
    private final List<Double> values = new ArrayList<>();

    public CategorySeries(String title) {
    }

    public void add(String category, double value) {
        categories.add(category);
        values.add(value);
    }

    public int getItemCount() {
        return values.size();
    }

    public String getCategory(int index) {
        return categories.get(index);
    }

    public double getValue(int index) {
        return values.get(index);
    }
}
