/*
 * Envelope that adds the typed payload Gson parses into the field data.
 */
package cn.velvator.lw.net;

public class ApiResponsible<T> extends ApiResponse {

    private T data;

    public T getResponse() {
        return data;
    }

}
