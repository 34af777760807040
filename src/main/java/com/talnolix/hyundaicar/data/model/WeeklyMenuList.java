/*
 * Builds a week-long menu grid from one server JSON object. For each entry in svrdayList it turns
 * the service date into a Monday-based index from 0 to 6, buckets that day's dishes into three
 * meal-time arrays, and groups them by display name into Corner objects. Corners are merged by
 * name into one list that is sorted by meal time and then code after each day. setProperties
 * resets all state first, so calling it again replaces the previous week rather than adding to it.
 */
package com.talnolix.hyundaicar.data.model;

import com.talnolix.hyundaicar.util.DefaultJson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class WeeklyMenuList extends ObservedModel{
    boolean sectaryYn; // the secretary yn
    /**
     * The third dimension stays null for any weekday that does not appear in the JSON.
     */
    WeeklyMenu[][][] weeklyMenus; //day(7)-mealtime(3)-menu(N)
    Date[] dates; //요일별 날짜
    ArrayList<Corner> corners; // corners of the week, sorted by meal time (TimeModel) and code

    public class Corner{
        /**
         * Counts the corner's dishes on one day, then keeps the largest across days when merged;
         * with 2 dishes on Monday and 3 on Tuesday it ends at 3.
         */
        public int maxCount; //해당 코너에서 제공되는 메뉴중 최대 개수. 빈칸 채우기를 위해 필요함.
        /**
         * Indexed by the same Monday-based day number as dates and weeklyMenus.
         */
        public ArrayList<WeeklyMenu> [] menus = new ArrayList[7]; //days
        public String code;
        public String name;

        public Corner(String code, String name){
            this.code = code;this.name=name;
            for(int i=0;i<7;++i)
                menus[i] = new ArrayList<>();
        }

        /**
         * Returns the index of the first timeNames entry found inside the corner name, or -1,
         * which sorts unmatched corners ahead of all matched ones.
         */
        public int getMealtime(){
            for(int i=0;i<TimeModel.timeNames.length; ++i){
                if(name.contains(TimeModel.timeNames[i])) return i;
            }
            return -1;
        }
    }

    public WeeklyMenuList(){
        weeklyMenus = new WeeklyMenu[7][3][];
        dates = new Date[7];
        corners = new ArrayList<Corner>();
    }

    public WeeklyMenuList(JSONObject object){
        weeklyMenus = new WeeklyMenu[7][3][];
        dates = new Date[7];
        corners = new ArrayList<Corner>();
        setProperties(object);
    }

    @Override
    public void setProperties(JSONObject object){
        // Fresh arrays and list here mean a second call does not mix two weeks together.
        weeklyMenus = new WeeklyMenu[7][3][];
        dates = new Date[7];
        corners = new ArrayList<Corner>();
        // A missing key yields false; a non-string value would throw on the cast.
        sectaryYn = "Y".equalsIgnoreCase((String)object.get("sectary_yn"));
        JSONArray svrList = (JSONArray)object.get("svrdayList");
        for(int i=0; i<svrList.size(); ++i){
            JSONObject dayJson = (JSONObject)svrList.get(i);
            DefaultJson json = new DefaultJson(dayJson);
            Date date = json.getDate("svr_day", "yyyyMMdd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar numbers Sunday as 1 and Monday as 2, so Monday becomes 0, Saturday 5, and
            // Sunday becomes -1, which is moved to 6 below.
            int day = calendar.get(Calendar.DAY_OF_WEEK) - 2;
            if(day < 0) day = 6;
            // If two entries fall on the same weekday, the later one replaces the earlier date.
            dates[day] = date;
            // Rebuilt for each day so that the meal buckets only hold that day's dishes.
            Map<Integer, ArrayList<WeeklyMenu>> mealMap = new HashMap<>();
            for(int k=0; k<3; k++) mealMap.put(k, new ArrayList<>());

            Map<String, Corner> cornerMap = new HashMap<>();

            JSONArray menuList = (JSONArray)json.get("subList");
            for(int j=0; j<menuList.size(); ++j){
                JSONObject menuObject = (JSONObject)menuList.get(j);
                WeeklyMenu menu = new WeeklyMenu(menuObject);
                
                // getMealTime decides the bucket; a code outside 1 to 3 finds no list in this map.
                mealMap.get(menu.getMealTime()).add(menu);

                //make corners
                Corner corner = cornerMap.get(menu.getDsplyNm());
                // Corners are keyed by display name, not by corner code, so one code shown under
                // two names gives two corners.
                if(corner == null){//none => make and add
                    corner = new Corner(menu.getConerCd(), menu.getDsplyNm());
                    cornerMap.put(corner.name, corner);
                }
                corner.menus[day].add(menu);
                // Counts only the dishes seen today; the weekly maximum is taken during the merge
                // below.
                corner.maxCount += 1; //update max count
            }
            for(int k=0; k<3; k++) {
                ArrayList<WeeklyMenu> daily = mealMap.get(k);
                // Converts each bucket to an array in arrival order, so an empty bucket becomes a
                // zero-length array, not null.
                weeklyMenus[day][k] = daily.toArray(new WeeklyMenu[daily.size()]);
            }

            /// merge corners
            for(String corName : cornerMap.keySet()){
                // A corner name not yet in the weekly list is appended whole; a known name keeps
                // the larger maxCount and gains today's dishes on the same day slot.
                Corner corner = cornerMap.get(corName);
                boolean found = false;
                for(int cno=0; cno< corners.size();++cno){
                    Corner oldCorner = corners.get(cno);
                    if(oldCorner.name.equals(corner.name)) {
                        found = true;
                        oldCorner.maxCount = Math.max(oldCorner.maxCount, corner.maxCount);
                        oldCorner.menus[day].addAll(corner.menus[day]);
                    }
                }
                if(found == false)
                    corners.add(corner);
            }
            // Collections.sort is stable, so corners with equal meal time and code keep their
            // insertion order.
            Collections.sort(corners, new Comparator<Corner>() {
                @Override
                public int compare(Corner corner, Corner other) {
                    int diff = corner.getMealtime() - other.getMealtime();
                    // Ties on meal time fall back to lexical order of the corner code.
                    if(diff == 0) return corner.code.compareTo(other.code);
                    return diff;
                }
            });
        }
    }

    public boolean isHoliday(int day){
        // A weekday absent from svrdayList never gets a date, so it is reported as a holiday.
        return dates[day]==null; //no date when no menu is served that day
    }

    /**
     * Returns the internal array itself, so changes made by the caller appear in this object.
     */
    public WeeklyMenu[][] getWeeklyMenus(int day){
        return weeklyMenus[day];
    }

    public Date getDate(int index){
        return dates[index];
    }

    public WeeklyMenu[][][] getWeeklyMenus(){
        return weeklyMenus;
    }

    public Date[] getDates(){
        return dates;
    }

    public ArrayList<Corner> getCorners(){
        return corners;
    }
    
    public boolean isSectaryYn() {
        return sectaryYn;
    }
    
    public void setSectaryYn(boolean sectaryYn) {
        this.sectaryYn = sectaryYn;
    }
}
