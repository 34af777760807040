/*
 * Maps company codes to names and email domains using three parallel arrays that share an index.
 * The arrays start with six built-in entries, and setProperties replaces them with listCnt-sized
 * arrays filled from the response list. getName and getEmail then look a code up through getIndex.
 */
package com.talnolix.hyundaicar.data.model;

import com.talnolix.hyundaicar.util.DefaultJson;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class CorpCodeList extends ObservedModel {
    String[] names = {
            "알파컴퍼니",
            "베타컴퍼니",
            "감마컴퍼니",
            "델타컴퍼니",
            "엡실론컴퍼니",
            "제타컴퍼니"
    };
    String[] codes = {
            "C001",
            "C002",
            "C005",
            "C010",
            "C022",
            "C019"
    };
    String[] emails = {
            "@alpha.example",
            "@beta.example",
            "@gamma.example",
            "@delta.example",
            "@epsilon.example",
            "@zeta.example"
    };

    public String[] getNames() {
        return names;
    }

    public String[] getCodes() {
        return codes;
    }

    public String[] getEmails() {
        return emails;
    }

    public CorpCodeList() {}

    @Override
    public void setProperties(JSONObject res) {
        super.setProperties(res);

        int count;

        // Arrays are sized from listCnt and then filled in list order, so entry i of the list
        // lands at index i in all three arrays.
        count = Integer.parseInt(res.get("listCnt").toString());
        names = new String[count];
        codes = new String[count];
        emails = new String[count];

        JSONArray list = (JSONArray)res.get("list");
        for(int i = 0; i < list.size(); i++) {
            DefaultJson item = new DefaultJson((JSONObject)list.get(i));
            codes[i] = item.getString("corp_cd");
            names[i] = item.getString("corp_nm");
            emails[i] = item.getString("corp_email");
        }
    }

    public CorpCodeList(JSONObject res) {
        setProperties(res);
    }

    /**
     * With the built-in arrays, "C005" is found at index 2, so the third name is returned; an
     * unknown code gives null.
     */
    public String getName(String code) {
        int index = getIndex(code);
        return (index >= 0) ? names[index] : null;
    }

    public String getEmail(String code) {
        int index = getIndex(code);
        return (index >= 0) ? emails[index] : null;
    }

    /**
     * Linear scan using equals that returns the first matching index, or -1 when none matches.
     */
    int getIndex(String code) {
        for(int i = 0; i < emails.length; i++) {
            if(codes[i].equals(code)) {
                return i;
            }
        }
        return -1;
    }
}
