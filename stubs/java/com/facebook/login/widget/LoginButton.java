// Stand-in for the Facebook sign-in button: a plain Button that reports Facebook sign-in as not available.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import java.util.Arrays;
import java.util.List;

public class LoginButton extends Button {
  private List<String> permissions = Arrays.asList();
  private FacebookCallback<LoginResult> callback;

  public LoginButton(Context context) {
    super(context);
    init();
  }

  public LoginButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    setOnClickListener(v -> {
      if (callback != null) {
        callback.onError(new FacebookException("Facebook sign-in is not available"));
      }
    });
  }

  public void setPermissions(String... permissions) {
    this.permissions = Arrays.asList(permissions);
  }

  /**
   * This stub ignores callbackManager; the Facebook SDK registers the callback with it so login
   * results reach it.
   */
  public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
    this.callback = callback;
  }
}
