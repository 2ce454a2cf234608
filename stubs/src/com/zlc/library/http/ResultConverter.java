// Stand-in for com.zlc.library.http.ResultConverter (the zlc HTTP library): turns a response
// body into an object of the given type.
package com.zlc.library.http;

import java.lang.reflect.Type;

public interface ResultConverter {

    <T> T convert(Type type, String body) throws Exception;
}
