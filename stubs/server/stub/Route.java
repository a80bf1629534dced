package stub;

/** One path of the stub server; the returned object becomes the envelope's data (null → {}). */
public interface Route {
    Object handle(Call c) throws Fail;
}
