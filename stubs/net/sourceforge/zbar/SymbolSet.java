package net.sourceforge.zbar;

import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the set of symbols a zbar scan found.
 */
public class SymbolSet implements Iterable<Symbol> {
    private final List<Symbol> symbols;

    public SymbolSet(List<Symbol> symbols) {
        this.symbols = symbols;
    }

    @Override
    public Iterator<Symbol> iterator() {
        return symbols.iterator();
    }
}
