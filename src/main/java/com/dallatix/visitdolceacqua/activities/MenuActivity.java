/*
 * Shows six menu entries and a close button. On open it highlights the entry recorded in
 * DolceacquaApplication.menuCurrentIndex. A tap on an entry stores the new index, starts that
 * entry's screen and finishes the menu. Because the index lives in application-wide state, the
 * highlight the next time the menu opens reflects the last choice.
 */
package com.dallatix.visitdolceacqua.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallatix.visitdolceacqua.DolceacquaApplication;
import com.dallatix.visitdolceacqua.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MenuActivity extends AppCompatActivity {

    @BindView(R.id.btn_menu1)
    TextView mBtnMenu1;
    @BindView(R.id.btn_menu2)
    TextView mBtnMenu2;
    @BindView(R.id.btn_menu3)
    TextView mBtnMenu3;
    @BindView(R.id.btn_menu4)
    TextView mBtnMenu4;
    @BindView(R.id.btn_menu5)
    TextView mBtnMenu5;
    @BindView(R.id.btn_menu6)
    TextView mBtnMenu6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // Binding must follow setContentView, because the views are looked up in the window that
        // layout fills.
        ButterKnife.bind(this);

        // Only indexes 1 to 4 get a highlight; 0, 5, 6 and any other value leave every button
        // plain, so after choosing the map (6) nothing is highlighted.
        switch (DolceacquaApplication.menuCurrentIndex)
        {
            case 1: mBtnMenu1.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark)); break;
            case 2: mBtnMenu2.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark)); break;
            case 3: mBtnMenu3.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark)); break;
            case 4: mBtnMenu4.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark)); break;
            case 0: break;
            case 5: break;
            case 6: break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Clicks reach here through the binding's listeners, one per listed id.
     */
    @OnClick({R.id.btn_menu1, R.id.btn_menu2, R.id.btn_menu3, R.id.btn_menu4, R.id.btn_menu5, R.id.btn_menu6, R.id.btnCloseMenu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Entries 1 and 3 both open PathActivity; entry 3 also passes path id 2, while entry 1
            // passes no path.
            case R.id.btn_menu1: {
                DolceacquaApplication.menuCurrentIndex = 1;
                Intent intent = new Intent(this, PathActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            break;
            case R.id.btn_menu2: {
                DolceacquaApplication.menuCurrentIndex = 2;
                Intent intent = new Intent(this, ApprofondimentiActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            break;
            case R.id.btn_menu3: {
                DolceacquaApplication.menuCurrentIndex = 3;
                Intent intent = new Intent(this, PathActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(PathActivity.INTENT_PATH_ID, 2L);
                startActivity(intent);
                finish();
            }
            break;
            case R.id.btn_menu4: {
                DolceacquaApplication.menuCurrentIndex = 4;
                Intent intent = new Intent(this, CreditsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            break;
            case R.id.btn_menu5: {
                DolceacquaApplication.menuCurrentIndex = 5;
                Intent intent = new Intent(this, LanguageActivity.class);
                // The language screen and the map start a cleared task, so back from them cannot
                // return to screens opened earlier.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
            break;
            case R.id.btn_menu6: {
                DolceacquaApplication.menuCurrentIndex = 6;
                Intent intent = new Intent(this, MapActivity.class);
                // Opens path 1 with the from-menu flag, which makes MapActivity's back button lead
                // to PathActivity.
                intent.putExtra(MapActivity.INTENT_PATH_ID, 1L);
                intent.putExtra(MapActivity.INTENT_ISFROM_MENU, true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
            break;
            case R.id.btnCloseMenu:
            {
                // Closing only finishes the menu and leaves menuCurrentIndex unchanged.
                finish();
            }
        }
    }
}
