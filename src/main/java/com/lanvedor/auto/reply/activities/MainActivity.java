/*
 * Runs the app's main screen, where a bottom navigation bar swaps the fragment in one container
 * between the rule editor and a more-apps list. A switch turns auto reply on or off: the choice is
 * saved to preferences and mirrored by an ongoing notification, but only after the ad manager's
 * interstitial flow calls back. The options menu offers rating and sharing. adManager is assigned
 * only in onCreateSafeguarded, and the pause, resume and destroy hooks all call it, so they rely
 * on that setup having run first.
 */
package com.lanvedor.auto.reply.activities;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SwitchCompat;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.InviteEvent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.plusedroid.ads.AdManager;
import com.plusedroid.generics.apprater.AppRater;
import com.plusedroid.generics.moreapps.MoreAppsFragmentBase;
import com.plusedroid.safeguard.SafeguardedActivity;
import com.lanvedor.auto.reply.R;
import com.lanvedor.auto.reply.application.AppPreferencesHandler;
import com.lanvedor.auto.reply.databinding.ActivityMainBinding;
import com.lanvedor.auto.reply.fragments.NewRuleFragment;
import com.lanvedor.auto.reply.presenters.NewRulePresenter;
import com.lanvedor.auto.reply.utils.NotificationsHandler;

public class MainActivity extends SafeguardedActivity {

    public static final String EXTRA_RULE_ID = "EXTRA_RULE_ID";
    private ActivityMainBinding binding;
    /**
     * Fragment for the home tab, kept so that returning to home reuses it instead of building a
     * new one; it is either restored from the container or freshly created in onCreateSafeguarded.
     */
    private NewRuleFragment newRuleFragment;
    private AdManager adManager;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ad activity follows the activity lifecycle: paused here and resumed in onResume.
        adManager.pauseAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.resumeAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean resolved;

        // Rate and share consume the event by returning true; any other item goes to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.action_main_rate:
                AppRater.rateNow(this);
                resolved = true;
                break;
            case R.id.action_main_share:
                shareTextUrl(this);
                resolved = true;
                break;
            default:
                resolved = super.onOptionsItemSelected(item);
                break;
        }

        return resolved;
    }

    /**
     * Static, so any Context can start a share. The body joins three strings with single spaces,
     * so the parts "A", "B" and "C" give "A B C". The link is read from the remote config key
     * share_link. The chooser asks the user for a target, and then an invite event is logged.
     */
    public static void shareTextUrl(Context ctx) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        String shareLink = remoteConfig.getString("share_link");
        String shareBody = String.format("%s %s %s", ctx.getResources().getString(R.string.install), ctx.getResources().getString(R.string.app_name), shareLink);
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, ctx.getResources().getString(R.string.app_name));
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        ctx.startActivity(Intent.createChooser(sharingIntent, ctx.getResources().getString(R.string.share_chooser)));
        Answers.getInstance().logInvite(new InviteEvent().putMethod("AppShare"));
    }

    @Override
    protected void onCreateSafeguarded(@Nullable Bundle savedInstanceState) {
        // Kept final so the switch listener below can read ads_critical_action_points when the
        // user toggles, not only at creation.
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity__main);
        this.binding.setHandler(this);

        setSupportActionBar(binding.toolbar);

        this.binding.navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Returning true marks the tapped item as selected; an unknown id returns false
                // and leaves the selection unchanged.
                boolean resolved = true;
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        showFragment(newRuleFragment);
                        break;

                    case R.id.navigation_apps:
                        // The apps tab gets a new instance on every selection, unlike the home
                        // tab.
                        showFragment(new MoreAppsFragmentBase());
                        break;
                    default:
                        resolved = false;
                        break;
                }
                return resolved;
            }
        });

        final SwitchCompat switchMainEnableAutoReply = this.binding.switchMainEnableAutoReply;
        // The saved state is applied before the change listener is attached, so this setChecked
        // does not trigger an interstitial or a save.
        switchMainEnableAutoReply.setChecked(AppPreferencesHandler.getInstance(MainActivity.this).isApplicationEnabled());
        switchMainEnableAutoReply.setHapticFeedbackEnabled(true);
        switchMainEnableAutoReply.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {

                // The new status is applied once the interstitial flow is done
                MainActivity.this.adManager.displayInterstitial(
                        remoteConfig.getDouble("ads_critical_action_points"),
                        () -> applyApplicationStatus(isChecked)
                );

            }
            // Saves the flag first, then shows or removes the ongoing notification so that it
            // matches the saved state.
            final void applyApplicationStatus(boolean isChecked) {
                AppPreferencesHandler.getInstance(MainActivity.this).saveApplicationStatus(isChecked);
                if (isChecked) {
                    NotificationsHandler.showOnGoingNotification(MainActivity.this);
                } else {
                    NotificationsHandler.removeOnGoingNotification(MainActivity.this);
                }
            }
        });

        switchMainEnableAutoReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click only gives haptic feedback; the actual state change is handled by the
                // checked-change listener.
                view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
            }
        });

        // After recreation the fragment manager puts back whatever was in the container.
        Fragment restored = getSupportFragmentManager()
                .findFragmentById(R.id.framelayout__activity_main__fragment_container);
        // If a more-apps fragment was restored, a new NewRuleFragment is created but not added; it
        // appears only when the home tab is selected.
        this.newRuleFragment = restored instanceof NewRuleFragment ? (NewRuleFragment) restored : NewRuleFragment.newInstance(1);
        // The fragment is added only when the container is empty, so a restored fragment is never
        // stacked on top of another.
        if (restored == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.framelayout__activity_main__fragment_container, newRuleFragment)
                    .commit();
        }

        // The presenter is built for rule 1 around the home fragment, and this class keeps no
        // reference to it.
        new NewRulePresenter(1, newRuleFragment);


        // Enables interstitials, used by the auto-reply switch, and a native ad placed inside the
        // main native container view.
        this.adManager = new AdManager.AdManagerBuilder(this)
                .enableInterstitialsWithUnitId(R.string.INTERSTITIAL_UNIT_ID)
                .enableNativeOnView(R.id.framelayout_main_nativeContainer, R.string.NATIVE_SMALL_UNIT_ID)
                .build();

        this.adManager.initializeAds();

        AppRater.app_launched(this);

    }

    @Override
    protected void onDestroySafeguarded() {
        this.adManager.destroyAds();
    }

    /**
     * replace removes the current fragment, and since nothing is added to the back stack, Back
     * leaves the activity rather than returning to the previous tab.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.framelayout__activity_main__fragment_container, fragment, null);
        fragmentTransaction.commit();
    }
}
