package com.applovin.impl.mediation.debugger.ui.a;

import android.view.View;

import com.zalderix.game_for_couples.game.GameCouples;

/**
 * Click handler of the couples screen: case 1 goes back.
 */
public final class j_2 implements View.OnClickListener {
    public final GameCouples activity;
    public final int action;

    public j_2(GameCouples activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 1:
                activity.finish();
                break;
        }
    }
}
