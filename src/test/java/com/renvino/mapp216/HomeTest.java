package com.renvino.mapp216;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.renvino.appear.R;
import com.renvino.appear.demo.activities.ActivityHome2;

import org.junit.Test;

public class HomeTest extends AppTest {
    @Test
    public void homeShowsTheMenu() {
        ActivityHome2 home = home();
        RecyclerView list = home.findViewById(R.id.scroll);
        waitFor(() -> list.getAdapter().getItemCount() > 5);
    }
}
