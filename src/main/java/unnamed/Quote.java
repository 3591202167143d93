/*
 * Serializable model that pairs a category name with a list of quote strings, with plain getters
 * and setters. The list starts null until it is set, and toString prints both fields, with the
 * list in its own string form.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public final class Quote implements Serializable{
    private String quot_category;
    private ArrayList<String> quote_list=null;

    public String getQuot_category() {
        return quot_category;
    }

    public ArrayList<String> getQuote_list() {
        return quote_list;
    }

    public void setQuot_category(String quot_category) {
        this.quot_category = quot_category;
    }

    public void setQuote_list(ArrayList<String> quote_list) {
        this.quote_list = quote_list;
    }

    @Override
    public String toString() {
        return "Quote{" +
                "quot_category='" + quot_category + '\'' +
                ", quote_list=" + quote_list +
                '}';
    }


}
