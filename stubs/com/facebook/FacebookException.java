// Stand-in for the Facebook SDK's FacebookException: the error a login reports.
package com.facebook;

public class FacebookException extends RuntimeException {
}
