/*
 * Sets up process-wide state when the app starts. onCreate builds the Room database into
 * appDatabase, adjusts ad SDK settings, then resolves the static showContent flag, which
 * MainActivity reads to decide whether search opens.
 */
package com.garvarex.saul.mundomanga;

import android.app.Application;
import android.util.Log;

import androidx.room.Room;

import com.garvarex.saul.mundomanga.database.AppDatabase;
import com.garvarex.saul.mundomanga.database.Migrations;
import com.garvarex.saul.mundomanga.lib.MyFirestoreHelper;
import com.garvarex.saul.mundomanga.lib.utils.PreferenceUtils;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

public class BaseApplication extends Application
{
  /**
   * Stays false until either the stored preference or the asynchronous remote answer sets it, so
   * anything reading it early in startup sees false.
   */
  public static boolean showContent = false;
  public AppDatabase appDatabase;
  
  private void checkIfContentMustBeShown()
  {
    final PreferenceUtils preferenceUtils = new PreferenceUtils(this);
    // Once a true answer has been stored, the remote check is skipped on later launches. A stored
    // false starts a new check on each launch.
    if (!preferenceUtils.getBoolean("content_must_be_shown", false)) {
      new MyFirestoreHelper().isContentAvaialble(new MyFirestoreHelper.ContentListener()
      {
        @Override
        public void onContent(boolean contentAvailable)
        {
          preferenceUtils.setBoolean("content_must_be_shown", contentAvailable);
          BaseApplication.showContent = contentAvailable;
        }
      });
    } else {
      showContent = true;
    }
  }
  
  private void initDB()
  {
    appDatabase = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "db-manga").addMigrations(Migrations.MIGRATION_1_2).allowMainThreadQueries().build();
  }
  
  @Override
  public void onCreate()
  {
    Log.d("MyFirebaseMsgService", "onBaseApplication");
    super.onCreate();
    initDB();
    StartAppSDK.enableReturnAds(false);
    StartAppAd.disableSplash();
    checkIfContentMustBeShown();
  }
}
