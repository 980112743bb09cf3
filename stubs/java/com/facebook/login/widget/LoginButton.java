// Stand-in for the Facebook sign-in button: a plain Button that takes the asked permissions.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import java.util.Arrays;
import java.util.List;

public class LoginButton extends Button {
  private List<String> permissions = Arrays.asList();

  public LoginButton(Context context) {
    super(context);
  }

  public LoginButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setPermissions(String... permissions) {
    this.permissions = Arrays.asList(permissions);
  }
}
