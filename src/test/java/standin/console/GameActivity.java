/*
 * Part of the stand-in for the game (Unity's side): the game's activity. As a game that embeds
 * the SDK does, it hands the answers to the permission requests made on it to the SDK.
 */
package standin.console;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.Rocket;

public class GameActivity extends Activity {
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Rocket.getInstance().getComponent(IRocketApi.class).dispatchPermissionResult(this, requestCode, permissions, grantResults);
    }
}
