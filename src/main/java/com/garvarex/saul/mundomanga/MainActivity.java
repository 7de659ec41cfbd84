/*
 * Hosts the navigation drawer and toolbar around a navigation host fragment. onCreate wires the
 * drawer, toolbar and navigation controller together, then registers this activity as the drawer
 * listener. That replaces the listener installed by setupWithNavController, so
 * onNavigationItemSelected does all item routing. After setup it shows a one-time disclaimer and
 * the rate prompt. The search action only opens when BaseApplication.showContent is true.
 */
package com.garvarex.saul.mundomanga;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;
import com.garvarex.saul.mundomanga.lib.MyAlertDialog;
import com.garvarex.saul.mundomanga.lib.RateThisApp;
import com.garvarex.saul.mundomanga.lib.utils.GeneralUtils;
import com.garvarex.saul.mundomanga.lib.utils.PreferenceUtils;
import com.garvarex.saul.mundomanga.searchactivity.SearchActivity;

public class MainActivity
  extends AppCompatActivity
  implements NavigationView.OnNavigationItemSelectedListener
{
  private AppBarConfiguration mAppBarConfiguration;
  
  private void rateApp()
  {
    RateThisApp.onCreate(this);
    RateThisApp.showRateDialogIfNeeded(this, R.style.AlertDialogMaterialTheme);
  }
  
  private void showDisclaimerDlg()
  {
    final PreferenceUtils preferenceUtils = new PreferenceUtils(this);
    // The default is true, so the dialog appears on every launch until the flag is cleared. Only
    // the positive button's listener clears it.
    if (!preferenceUtils.getBoolean("show_disclaimer_dlg", true)) {
      return;
    }
    MyAlertDialog dialog = new MyAlertDialog(this, R.string.dlg_disclaimer_title, R.string.dlg_disclaimer_msg);
    dialog.setPosBtn(R.string.dlg_positive_text_ok, new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialogInterface, int which)
      {
        preferenceUtils.setBoolean("show_disclaimer_dlg", false);
      }
    });
    dialog.show();
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }
  
  @Override
  public boolean onNavigationItemSelected(MenuItem item)
  {
    NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
    Log.d("MainActivity", "id2: " + item.getItemId());
    // Destination items navigate to the menu item's own id. The discord and email items start
    // outside actions instead, and unmatched ids fall to default and do nothing.
    switch (item.getItemId())
    {
    default: 
      break;
    case R.id.nav_discord: 
      GeneralUtils.goToDiscord(this);
      break;
    case R.id.nav_email: 
      GeneralUtils.sendMail(getResources(), this);
      break;
    case R.id.nav_favorites: 
      navController.navigate(R.id.nav_favorites);
      break;
    case R.id.nav_genres: 
      navController.navigate(R.id.nav_genres);
      break;
    case R.id.nav_home: 
      navController.navigate(R.id.nav_home);
      break;
    case R.id.nav_latest: 
      navController.navigate(R.id.nav_latest);
      break;
    }
    ((DrawerLayout)findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
    return true;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // The theme is set before super.onCreate and setContentView so that the inflated views use the
    // no-action-bar theme and the toolbar can serve as the action bar.
    setTheme(R.style.AppTheme_NoActionBar);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    setSupportActionBar(findViewById(R.id.toolbar));
    DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
    NavigationView navigationView = findViewById(R.id.nav_view);
    // These ids count as top-level destinations, which show the drawer icon instead of an up
    // arrow.
    mAppBarConfiguration = new AppBarConfiguration.Builder(new int[] { R.id.nav_home, R.id.nav_favorites, R.id.nav_latest, R.id.nav_genres, R.id.nav_email }).setDrawerLayout(drawerLayout).build();
    NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
    NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
    NavigationUI.setupWithNavController(navigationView, navController);
    navigationView.setNavigationItemSelectedListener(this);
    showDisclaimerDlg();
    rateApp();
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // When showContent is false, the tap is ignored here and only passed on to the superclass.
    if ((item.getItemId() == R.id.action_search) && (BaseApplication.showContent)) {
      startActivity(new Intent(this, SearchActivity.class));
    }
    return super.onOptionsItemSelected(item);
  }
  
  @Override
  public boolean onSupportNavigateUp()
  {
    // Up navigation goes through the navigation controller first and falls back to the activity
    // default only when that returns false.
    return (NavigationUI.navigateUp(Navigation.findNavController(this, R.id.nav_host_fragment), mAppBarConfiguration)) || (super.onSupportNavigateUp());
  }
}
