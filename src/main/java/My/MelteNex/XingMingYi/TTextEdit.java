/*
 * Plain record of a long and a byte, with no methods.
 */
package My.MelteNex.XingMingYi;

class TTextEdit
{
    long	id;
    byte	isText;
}
