/*
 * Stand-in for the one interface used from the RecyclerView fast-scroll library, which no
 * registry serves: a list adapter that names the section a position belongs to.
 */
package com.futuremind.recyclerviewfastscroll;

public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
