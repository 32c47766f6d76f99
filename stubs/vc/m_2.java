// Stand-in for a library class that VectorHolder keeps (no called members).
package vc;

public class m_2 {
}
