/*
 * Carries a book id and book name together, both set once by the constructor into public fields.
 */
package com.jalrodex.gongwubao.util.event;

/**选择账簿*/
public class ChooseAccountBookEvent {

    public String bookId ;
    public String bookName ;

    public ChooseAccountBookEvent(String bookId,String bookName){
        this.bookId = bookId ;
        this.bookName = bookName ;
    }

}
