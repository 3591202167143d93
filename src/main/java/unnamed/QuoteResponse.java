/*
 * Serializable response model that Gson fills from two JSON keys: all_quotes becomes a list of
 * Quote objects and quote_list becomes a flat list of strings. Both fields are marked @Expose, and
 * either one stays null when its key is absent.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class QuoteResponse implements Serializable {

    @Expose
    @SerializedName("all_quotes")
    private ArrayList<Quote> quoteByCatList=null;

    @Expose
    @SerializedName("quote_list")
    private ArrayList<String> quoteList=null;

    public ArrayList<Quote> getQuoteByCatList() {
        return quoteByCatList;
    }

    public ArrayList<String> getQuoteList() {
        return quoteList;
    }

    public void setQuoteByCatList(ArrayList<Quote> quoteByCatList) {
        this.quoteByCatList = quoteByCatList;
    }

    public void setQuoteList(ArrayList<String> quoteList) {
        this.quoteList = quoteList;
    }
}
