/*
 * Adds nothing to PaymentLogTask except a constructor that takes a BaseActivity and passes it on
 * as the context.
 */
package app.main.task;

import app.common.task.PaymentLogTask;
import app.resources2.BaseActivity;

/**
 * Logs the buyer on the server (the query "?TYPE=T&UID=<user id>") as PaymentLogTask does; the
 * reply is not used.
 */
public class CustomerInfoTask extends PaymentLogTask {

  public CustomerInfoTask(BaseActivity activity) {
    super(activity);
  }
}
