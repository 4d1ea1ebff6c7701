/*
 * Overrides nothing, so every view type, inflation and picture load is WallOneAdapter's.
 */
package com.ralverel.jsrjk.adapter;

import java.util.ArrayList;
import java.util.HashMap;

// The second wallpaper form's grid: the same picture cells as the first form's.
public class WallTwoAdapter extends WallOneAdapter {

    public WallTwoAdapter(ArrayList<HashMap<String, Object>> arrayList) {
        super(arrayList);
    }
}
