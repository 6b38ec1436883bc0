package com.applovin.impl.a.a;

import android.view.View;

import com.zalderix.game_for_couples.game.GameNaughty;

/**
 * Click handler of the naughty screen: case 4 goes back.
 */
public final class b_2 implements View.OnClickListener {
    public final GameNaughty activity;
    public final int action;

    public b_2(GameNaughty activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 4:
                activity.finish();
                break;
        }
    }
}
