package com.galrivio.comtrac;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galrivio.comtrac.datas.Data;
import com.galrivio.comtrac.views.LandingView;
import com.galrivio.comtrac.views.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * The app's start in its host, Robolectric (README: mvn test -Dtest=StartApp): starts the portal
 * stand-in, launches the launcher activity, grants the permissions it asks for as a user would,
 * lets the mission and lists load, opens the landing screen it starts, prints what that shows and
 * writes target/landing.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.portal();
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The permissions the splash asked for, reused for both the grant and the callback.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        AppTestSupport.idleUntil(() -> Data.hasData);
        // Granting in the shadow application makes later permission checks pass; the callback with
        // request code 1 is what tells the splash screen to go on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(1, asked, granted);

        // Built from the intent the splash started, so the landing screen gets the same extras as
        // on a real start.
        Activity landing = Robolectric.buildActivity(LandingView.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        View screen = landing.getWindow().getDecorView();
        System.out.println("Title: " + ((TextView) landing.findViewById(R.id.app_title)).getText());
        printButtons(screen);

        // Measuring and laying out at exactly 480 by 800 gives the window's view a size to draw
        // at.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist.
        try (OutputStream out = new FileOutputStream("target/landing.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Landing screen written to target/landing.png");
        AppTestSupport.portal().stop();
    }

    /**
     * Walks the view tree depth first and prints the text of each Button it meets.
     */
    private static void printButtons(View view) {
        if (view instanceof Button) {
            System.out.println("Button: " + ((Button) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
