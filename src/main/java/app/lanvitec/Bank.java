/*
 * Holds a bank's name and source text, and turns a JSON array of bank objects into a list of Bank
 * instances.
 */
package app.lanvitec;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Bank {
    private String name;
    private String source;

    public Bank(String name, String source) {
        this.name = name;
        this.source = source;
    }

    /**
     * Builds one Bank per array element from its "bank" and "source" string fields. An element
     * that is not an object, or that lacks either field, is logged and skipped. The list can
     * therefore be shorter than the array, and it keeps the input order. For example,
     * [{"bank":"A","source":"x"}, 5] yields one Bank.
     */
    public static List parseBanks(JSONArray banks) {
        int length = banks.length();
        List list = new ArrayList(length);
        for (int i = 0; i < length; i++) {
            try {
                JSONObject bank = banks.getJSONObject(i);
                list.add(new Bank(bank.getString("bank"), bank.getString("source")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public String getName() {
        return this.name;
    }

    public String getSource() {
        return this.source;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
