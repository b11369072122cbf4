/*
 * Represents a type parsed from a descriptor string, tagged with a sort number: 0 to 8 for the
 * nine shared primitive constants, 9 for arrays, 10 for object types and 11 for anything
 * unrecognised. getType dispatches on the first character. Primitives map to a shared constant
 * with no buffer, while the other sorts keep the descriptor's char array plus an offset and
 * length. equals, hashCode, getDescriptor and toString read that slice, or, for primitives, the
 * character packed into offset.
 */
package type.descriptor;

public class TypeDescriptor {

  /**
   * equals and hashCode compare buffer contents only for sorts 9 and above.
   */
  private final int sort;

  /**
   * null exactly for the nine primitive constants; the other sorts hold the array built by
   * getType.
   */
  private final char[] buf;

  /**
   * Start of the slice in buf; for primitives it holds the packed descriptor character instead.
   */
  private final int offset;

  private final int length;

  /** The type of the void. */

  public static final  TypeDescriptor VOID = new TypeDescriptor(0, null, 1443168256, 1);

  /** The type of booleans. */

  public static final  TypeDescriptor BOOLEAN = new TypeDescriptor(1, null, 1509950721, 1);

  /** The type of chars. */

  public static final  TypeDescriptor CHAR = new TypeDescriptor(2, null, 1124075009, 1);

  /** The type of bytes. */

  public static final  TypeDescriptor BYTE = new TypeDescriptor(3, null, 1107297537, 1);

  /** The type of shorts. */

  public static final  TypeDescriptor SHORT = new TypeDescriptor(4, null, 1392510721, 1);

  /** The type of ints. */

  public static final  TypeDescriptor INT = new TypeDescriptor(5, null, 1224736769, 1);

  /** The type of floats. */

  public static final  TypeDescriptor FLOAT = new TypeDescriptor(6, null, 1174536705, 1);

  /** The type of longs. */

  public static final  TypeDescriptor LONG = new TypeDescriptor(7, null, 1241579778, 1);

  /** The type of doubles. */

  public static final  TypeDescriptor DOUBLE = new TypeDescriptor(8, null, 1141048066, 1);

  private TypeDescriptor(final int sort, final char[] buf, final int off, final int len) {
    this.sort = sort;
    this.buf = buf;
    this.offset = off;
    this.length = len;
  }

  /**
   * Throws on an empty string, because chars[0] is read first. An array or object descriptor
   * without its terminating code 59 runs past the end and throws ArrayIndexOutOfBoundsException.
   */
  public static  TypeDescriptor getType(final String typeDescriptor) {
    final char[] chars = typeDescriptor.toCharArray();
    switch (chars[0]) {
      // Array branch: numDimensions counts the leading repeats of code 91. If the element starts
      // with code 76, it then advances to the terminating code 59. The slice runs from 0 through
      // that position, so any trailing characters are ignored; for example, two 91 codes followed
      // by one primitive code give a length of 3.
      case 91:
        {
          int numDimensions = 1;
          while (chars[numDimensions] == 91) {
            numDimensions++;
          }
          if (chars[numDimensions] == 76) {
            do {
              numDimensions++;
            }
                while (chars[numDimensions] != 59);
          }
          return new TypeDescriptor(9, chars, 0, numDimensions + 1);
        }
      // Object branch: the slice skips the leading code 76 and stops before code 59, so it holds
      // only the name. getDescriptor returns just that name, while toString adds both codes back.
      case 76:
        {
          int objectEnd;
          for (objectEnd = 1; chars[objectEnd] != 59; ++objectEnd) {
          }
          return new TypeDescriptor(10, chars, 1, objectEnd - 1);
        }
      case 86:
        {
          return VOID;
        }
      case 90:
        {
          return BOOLEAN;
        }
      case 67:
        {
          return CHAR;
        }
      case 66:
        {
          return BYTE;
        }
      case 83:
        {
          return SHORT;
        }
      case 73:
        {
          return INT;
        }
      case 70:
        {
          return FLOAT;
        }
      case 74:
        {
          return LONG;
        }
      case 68:
        {
          return DOUBLE;
        }
      // Any other first character keeps the whole string as sort 11.
      default:
        {
          return new TypeDescriptor(11, chars, 0, chars.length);
        }
    }
  }


  /**
   * Primitives give their single packed character; every other sort gives its stored slice.
   */
  public  String getDescriptor() {
    if (buf == null) {
      return String.valueOf((char) ((offset & 0XFF000000) >>> 24));
    }
    return new String(buf, offset, length);
  }

  /**
   * Equal sorts are enough for primitives. Sorts 9 and above also need equal lengths and identical
   * characters, compared slice against slice whatever their offsets.
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof TypeDescriptor)) {
      return false;
    }
     TypeDescriptor other = (TypeDescriptor) o;
    if (sort != other.sort) {
      return false;
    }
    if (sort >= 9) {
      if (length != other.length) {
        return false;
      }
      int begin = offset;
      int otherBegin = other.offset;
      int end = begin + length;
      for (int i = begin, j = otherBegin; i < end; i++, j++) {
        if (buf[i] != other.buf[j]) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Consistent with equals: starts from 13 times sort and, for buffered sorts, folds in each slice
   * character as 17 times (hash plus the character), letting int overflow wrap. For example, sort
   * 10 with a one-character slice c gives 17 times (130 plus c).
   */
  @Override
  public int hashCode() {
    int hashCode = 13 * sort;
    if (sort >= 9) {
      int end = offset + length;
      for (int i = offset; i < end; i++) {
        hashCode = 17 * (hashCode + buf[i]);
      }
    }
    return hashCode;
  }

  /**
   * Sort 10 names are wrapped back into full object-descriptor form; arrays and sort 11 print
   * their slice unchanged.
   */
  @Override
  public  String toString() {
    StringBuffer stringBuffer = new StringBuffer();
    if (buf == null) {
      // primitive types keep their descriptor char in the high byte of offset
      final  char descriptorChar = ((char) ((offset & 0XFF000000) >>> 24)) ;
      stringBuffer.append(descriptorChar);
    } else if (sort != 10) {
        
      stringBuffer.append(buf, offset,length);
    } else {
        
      stringBuffer.append('L');
      stringBuffer.append(buf, offset, length);
      stringBuffer.append(';');
    }
    return stringBuffer.toString();
  }
}
