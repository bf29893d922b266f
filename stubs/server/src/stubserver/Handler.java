// Stand-in for the app's server (the real one can't be had): one API route; the returned value becomes the envelope's data.
package stubserver;

public interface Handler {
    Object handle(Call c) throws ApiError;
}
