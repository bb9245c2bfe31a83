/*
 * Wraps the single registration Response that the registration call returns, with equality and
 * hashing based only on that response.
 */
package br.com.evnotia.androidclient.bean.registration;

public class Result {

    private Response response;

    protected boolean canEqual(Object other) {
        return other instanceof Result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Result)) {
            return false;
        }
        Result other = (Result) o;
        // Asking the other object's canEqual lets a subclass that overrides it refuse to equal a
        // plain Result, which keeps equals symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        Response thisResponse = getResponse();
        Response otherResponse = other.getResponse();
        // Response does not override equals, so two Results are equal only when they hold the same
        // Response object or both hold null.
        return thisResponse == null ? otherResponse == null : thisResponse.equals(otherResponse);
    }

    @Override
    public int hashCode() {
        Response current = getResponse();
        // A null response hashes to 59; otherwise the result is the response's identity-based hash
        // plus 59.
        return (current == null ? 0 : current.hashCode()) + 59;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return "Result(response=" + getResponse() + ")";
    }

    public Response getResponse() {
        return response;
    }

}
