package com.alteren.osmobile.bridge;

/**
 * Esta exceção será lançada normalmente quando houver qualquer problema com o fluxo overserver especificando
 * qual o erro ocorreu.
 *
 */
public class ModelLoaderException extends RuntimeException {
  private static final long serialVersionUID = -9007527510329520206L;

  /**
   * Holds the wrapped exception; it is not passed to super as the cause.
   */
  private Throwable rootCause;


  public ModelLoaderException() {
    super();
  }

  public ModelLoaderException(Exception e, String extraMsg) {
    super(extraMsg);
    this.rootCause = e;
  }

  public ModelLoaderException(Exception e) {
    // The message is copied from the wrapped exception and may be null.
    super(e.getMessage());
    this.rootCause = e;
  }

  public Throwable getRootCause() {
    return rootCause;
  }

}
