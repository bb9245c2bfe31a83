// Stand-in for the Facebook SDK's Response (callers only receive it).
package com.facebook;

public class Response {
}
