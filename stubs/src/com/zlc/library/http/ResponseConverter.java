// Stand-in for com.zlc.library.http.ResponseConverter (the zlc HTTP library): the same contract
// as ResultConverter, <T> T convert(Type, String), under the name HttpHelper takes.
package com.zlc.library.http;

public interface ResponseConverter extends ResultConverter {
}
