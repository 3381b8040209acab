// Stand-in for the PushPole push SDK's NotificationButtonData (only a parameter type in the project).
package com.pushpole.sdk;

public class NotificationButtonData {
}
