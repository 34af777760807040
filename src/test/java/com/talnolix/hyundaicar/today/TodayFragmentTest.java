/*
 * Checks the today-menu grid reached from the main screen: how meals group into two-column rows,
 * which row it opens at for the hour, and where a tile tap leads. Tiles are read by row child and
 * by slot ids ending in 1 or 2. An ordinary user goes straight to DetailActivity. A manager is
 * first asked about a photo and is then sent to DetailActivity on no or to UploadPhotoActivity on
 * yes, with the menu key in both cases.
 */
package com.talnolix.hyundaicar.today;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnolix.hyundaicar.MainActivity;
import com.talnolix.hyundaicar.AppTestBase;
import com.talnolix.hyundaicar.R;
import com.talnolix.hyundaicar.detail.DetailActivity;
import com.talnolix.hyundaicar.photo.UploadPhotoActivity;

import org.junit.Test;

public class TodayFragmentTest extends AppTestBase {

    /**
     * Finds the grid and runs layOut(grid, 20000) on it before returning, so its rows are laid out
     * before the tests read them by child index.
     */
    static RecyclerView grid(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.today_menu_list);
        layOut(grid, 20000);
        return grid;
    }

    static String title(RecyclerView grid, int row, int id) {
        return ((TextView) grid.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void gridGroupsTheMealsAndATileOpensTheDetail() {
        fixAppClock(0, "1000");
        loginWithRequestLogin("user01@alpha.example", "test1234!");
        MainActivity main = launch(MainActivity.class, null);
        openMyPageRow(main, R.id.mypage_today_menu);
        RecyclerView grid = grid(main);

        // 2 breakfast, 3 lunch (+1 blank), 2 dinner tiles in two columns, then the footer
        assertEquals(4 + 1, grid.getAdapter().getItemCount());
        // Breakfast's 2 tiles fill one row, lunch's 3 plus a blank fill two, and dinner's 2 fill
        // one, so rows 0 to 3 are breakfast, lunch, lunch, dinner.
        assertEquals("조식 한식", title(grid, 0, R.id.corner_title_text_1));
        assertEquals("조식 간편식", title(grid, 0, R.id.corner_title_text_2));
        assertEquals("중식 H.BOX", title(grid, 2, R.id.corner_title_text_1));
        assertEquals("석식 샐러드", title(grid, 3, R.id.corner_title_text_2));

        // Row 1, slot 2 is the second lunch tile, menu "10502".
        grid.getChildAt(1).findViewById(R.id.corner_image_2).performClick();
        Intent detail = nextStarted(main);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(menuOf("10502").getMenuKey(), detail.getStringExtra("detail_today_menu_load_data"));
    }

    @Test
    public void gridOpensAtTheCurrentMeal() {
        // 18:15 falls in dinner, because meal 2 starts at 13:00, as TodayMenuRulesTest shows.
        fixAppClock(0, "1815");
        loginWithRequestLogin("user01@alpha.example", "test1234!");
        MainActivity main = launch(MainActivity.class, null);
        openMyPageRow(main, R.id.mypage_today_menu);
        // the dinner row is the first one shown whole
        LinearLayoutManager layoutManager = (LinearLayoutManager) ((RecyclerView) main.findViewById(R.id.today_menu_list)).getLayoutManager();
        // Uses the first completely visible row, not child 0, so a row only partly shown above it
        // does not count.
        View first = layoutManager.findViewByPosition(layoutManager.findFirstCompletelyVisibleItemPosition());
        assertEquals("석식 한식", ((TextView) first.findViewById(R.id.corner_title_text_1)).getText().toString());
    }

    @Test
    public void managerIsAskedAboutAPhotoFirst() {
        fixAppClock(0, "1000");
        // A manager login turns a tile tap into a question first.
        loginWithRequestLogin("manager01@alpha.example", "manage1234!");
        MainActivity main = launch(MainActivity.class, null);
        openMyPageRow(main, R.id.mypage_today_menu);
        RecyclerView grid = grid(main);

        grid.getChildAt(1).findViewById(R.id.corner_image_1).performClick();
        assertEquals(main.getString(R.string.confirm_photo_upload_msg), alertText());
        // Answering no still opens the detail screen.
        tapAlert(R.id.no_btn);
        assertEquals(DetailActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // Same tile again: yes opens the photo upload screen for menu "10501", the first lunch
        // tile.
        grid.getChildAt(1).findViewById(R.id.corner_image_1).performClick();
        tapAlert(R.id.yes_btn);
        Intent upload = nextStarted(main);
        assertEquals(UploadPhotoActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(menuOf("10501").getMenuKey(), upload.getStringExtra("detail_today_menu_load_data"));
    }
}
