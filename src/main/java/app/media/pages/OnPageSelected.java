/*
 * Event value that carries a selected page index, with equality and hash code based only on that
 * index.
 */
package app.media.pages;

import hashing.HashCombiner;

public final class OnPageSelected implements MediaPagesEvent {
  public final int index;

  public OnPageSelected(int i){
    this.index = i;
}

  @Override
  public final boolean equals(Object obj){
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof OnPageSelected)) {
      return false;
    }
    // Two events are equal exactly when their indexes match, so OnPageSelected(2) equals any other
    // OnPageSelected(2).
    return this.index == ((OnPageSelected) obj).index;
}

  @Override
  public final int hashCode(){
    return Integer.hashCode(this.index);
}

  @Override
  public final String toString(){
    return HashCombiner.build(new StringBuilder("OnPageSelected(index="), this.index, ")");
}

}
