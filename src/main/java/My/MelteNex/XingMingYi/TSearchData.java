/*
 * Holds search criteria: name, cname and event char buffers, a sex flag, y1 and y2, a sheng
 * number, and the byte fields Iname, Icname and Ievent plus the booleans Bsex and Bdate. ZeroData
 * resets everything to defaults, and the get/set pairs expose each field. Setting an array field
 * replaces the buffer rather than filling it. As a Serializable class with no transient fields,
 * every field is written by standard Java object streams.
 */
package My.MelteNex.XingMingYi;

import java.io.Serializable;

class TSearchData implements Serializable
{
    char[]    name=new char[6];
    char[]    cname=new char[7];
    char[] event=new char[21];
    boolean	sex;
    short	y1,y2;
    short	sheng;
    byte 	Iname,Icname,Ievent;
    boolean  Bsex,Bdate;
    
    /**
     * Restores defaults: zeroes the three text buffers in their current arrays, sets sex to true,
     * y1 and y2 to 1950 and 2010 and sheng to 0, and clears the byte and boolean fields.
     */
    public void ZeroData() {
        byte i;
        
        // One pass over 21 indices covers event, and the guards zero only the first 7 of cname and
        // the first 6 of name. A buffer set shorter than these sizes throws
        // ArrayIndexOutOfBoundsException, and a longer one keeps its tail.
        for(i=0; i<21; i++) {
            event[i] = 0;
            if(i<7) cname[i] = 0;
            if(i<6) name[i] = 0;
        }
        
        sex = true;
        y1 = 1950;
        y2 = 2010;
        sheng = 0;
        
        Iname = Icname = Ievent = 0;
        
        Bsex = Bdate = false;
    }
    
    /**
     * Stores the caller's array itself, not a copy, so later edits by the caller, or a ZeroData
     * call, are seen on both sides; setCName and setEvent do the same.
     */
    public void setName(char[] buf){
        name=buf;
    }
    /**
     * Returns the internal buffer, so writes through the result change this object.
     */
    public char[] getName(){
        return name;
    }
    public void setCName(char[] buf){
        cname=buf;
    }
    public char[] getCName(){
        return cname;
    }
    public void setEvent(char[] buf){
        event=buf;
    }
    public char[] getEvent(){
        return event;
    }
    
    public void setSex(boolean sex){
        this.sex=sex;
    }
    public boolean getSex(){
        return sex;
    }
    
    /**
     * Stores the value as given, as setY2 does, so any ordering between y1 and y2 is left to
     * callers.
     */
    public void setY1(short i){
        y1=i;
    }
    public short getY1(){
        return y1;
    }
    
    public void setY2(short i){
        y2=i;
    }
    public short getY2(){
        return y2;
    }
    
    public void setSheng(short i){
        sheng=i;
    }
    public short getSheng(){
        return sheng;
    }
    
    public void setIname(byte val){
        Iname=val;
    }
        
    public byte getIname(){
        return Iname;
    }

    public void setIcname(byte val){
        Icname=val;
    }
        
    public byte getIcname(){
        return Icname;
    }

    public void setIevent(byte val){
        Ievent=val;
    }
        
    public byte getIevent(){
        return Ievent;
    }

    public void setBsex(boolean val){
        Bsex=val;
    }
        
    public boolean getBsex(){
        return Bsex;
    }

    public void setBdate(boolean val){
        Bdate=val;
    }
        
    public boolean getBdate(){
        return Bdate;
    }
}
