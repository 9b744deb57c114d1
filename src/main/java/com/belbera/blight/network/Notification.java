/*
 * Holds the shared list of handlers that receive every command result.
 */
package com.belbera.blight.network;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class Notification {
   public static List<Handler> callbackHandlers = new ArrayList<Handler>();
}
