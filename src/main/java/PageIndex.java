/*
 * Indexes page-structured binary files in a JDBC database, then uses that index to rebuild, check,
 * repair, re-key and copy pages. loadPages reads each listed file through FileRecord, gives each
 * distinct group key a numeric id and batch-inserts one row per file; getIds exposes the ids it
 * reads back afterwards. rebuildPage runs prepareRebuild, which scans the fixed-size records of a
 * page and the pages it references through PageIndexLoader, and then writeRanges, which turns
 * stored offsets and sizes into range rows. The byte order and page size read later come from the
 * last loadPages and prepareRebuild calls, so those calls need to run first. Every query text and
 * message is taken by index from the strings table, and each database method opens its own
 * connection built from a prefix plus dbPath, except listAllFiles, which uses
 * DbConfig.connectionUrl.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.commons.io.FileSystemUtils;

/**
 * Instance fields such as bigEndian, pageSize, chain, failures and logs are written without
 * synchronization, so concurrent calls on one instance would share and overwrite them.
 */
public class PageIndex
{

    /**
     * dbPath becomes the strings[91] prefix followed by dbName, and later methods append it to
     * their own connection-URL prefixes.
     */
    public PageIndex( String dbName )
    {
        baseName = strings[90];
        tag3 = strings[89];
        StringBuilder sb = new StringBuilder();
        sb.append( strings[91] ).append( dbName );
        dbPath = sb.toString();
    }

    /**
     * dbPath stays null here, and string concatenation turns a null into the text "null", so the
     * database methods need a setDbPath call before they can reach a real database.
     */
    public PageIndex()
    {
        baseName = strings[2];
        tag3 = strings[3];
    }

    /**
     * The stored value is the strings[55] prefix plus the argument, not the bare argument.
     */
    public void setDbPath( String dbPath )
    {
        StringBuilder sb = new StringBuilder();
        sb.append( strings[55] ).append( dbPath );
        this.dbPath = sb.toString();
    }

    /**
     * The return value is strings[38] followed by the stored dbPath, which already starts with the
     * prefix added by the setter or constructor, so it does not round-trip the value passed to
     * setDbPath.
     */
    public String getDbPath()
    {
        return strings[38] + dbPath;
    }

    /**
     * aFileArray must not be null, because its length is read before any check. Duplicate paths
     * are loaded only once, and invalid records are skipped. ids is replaced only if the count
     * query at the end is reached.
     */
    public void loadPages( String aFileArray[] )
    {
        try
        {
            // The driver class is loaded by name first; if it is missing, the method prints the
            // error and returns before any state changes.
            Class.forName( strings[80] );
        }
        catch( ClassNotFoundException e )
        {
            System.err.print( strings[59] );
            System.err.println( e.getMessage() );
            return;
        }
        Connection con;
        Statement stmt;
        PreparedStatement ps;
        int fileCount = aFileArray.length;
        FileRecord data = new FileRecord();
        // Group ids start at 1 on every call, because the maps below are rebuilt and are not
        // carried over from earlier runs.
        int keyId = 1;
        seenKeys = null;
        keyIds = null;
        seenKeys = new HashSet();
        keyIds = new HashMap();
        con = null;
        stmt = null;
        ps = null;
        try
        {
            // The connection URL is a prefix, then dbPath, then a suffix. Auto-commit is turned
            // off so each table step and each batch is committed explicitly.
            con = DriverManager.getConnection( (new StringBuilder()).append( strings[66] ).append( dbPath ).append( strings[65] ).toString() );
            con.setAutoCommit( false );
            stmt = con.createStatement();
            // each table is created when missing, otherwise the matching statement runs on the existing one
            if( !ByteCodec.tableExists( strings[62], con ) )
            {
                stmt.execute( strings[68] );
                con.commit();
            }
            else
            {
                stmt.execute( strings[73] );
                con.commit();
            }
            // This table takes two statements to create, and both are committed together.
            if( !ByteCodec.tableExists( strings[88], con ) )
            {
                stmt.execute( strings[81] );
                stmt.execute( strings[77] );
                con.commit();
            }
            else
            {
                stmt.execute( strings[60] );
                con.commit();
            }
            if( !ByteCodec.tableExists( strings[67], con ) )
            {
                stmt.execute( strings[72] );
                con.commit();
            }
            else
            {
                stmt.execute( strings[71] );
                con.commit();
            }
            if( !ByteCodec.tableExists( strings[64], con ) )
            {
                stmt.execute( strings[75] );
                con.commit();
            }
            else
            {
                stmt.execute( strings[84] );
                con.commit();
            }
            if( !ByteCodec.tableExists( strings[63], con ) )
            {
                stmt.execute( strings[61] );
                con.commit();
            }
            else
            {
                stmt.execute( strings[82] );
                con.commit();
            }
            // The prepared insert takes ten parameters, bound in order for each valid record
            // below.
            ps = con.prepareStatement( strings[87] );
        }
        catch( Exception e )
        {
            // If any setup step fails, everything opened so far is closed, open work is rolled
            // back, and the method returns with ids left as it was.
            System.out.println( (new StringBuilder()).append( strings[79] ).append( e.getMessage() ).toString() );
            try
            {
                if( ps != null )
                    ps.close();
                if( stmt != null )
                    stmt.close();
                if( con != null )
                {
                    con.rollback();
                    con.close();
                }
            }
            catch( Exception e1 ) { }
            return;
        }
        int batchSize = 0;
        // uniqueFiles drops repeated paths by String equality, so a path listed twice is loaded
        // and inserted only once.
        HashSet uniqueFiles = new HashSet( 16 );
        for( int idx = 0; idx < fileCount; idx++ )
        {
            if( uniqueFiles.contains( aFileArray[idx] ) )
                continue;
            uniqueFiles.add( aFileArray[idx] );
            // One FileRecord instance is reused: each load overwrites the fields of the previous
            // file.
            data.load( aFileArray[idx] );
            if( validateRecord( data ) )
            {
                String key = data.getGroup();
                // The byte order is overwritten by every valid file, so the last valid file in the
                // array decides the order that prepareRebuild and repairPage use later.
                bigEndian = data.isBigEndian();
                int id;
                // Group ids are assigned in first-seen order. For example, groups A, B, A in that
                // order get ids 1, 2, 1.
                if( !seenKeys.contains( key ) )
                {
                    seenKeys.add( key );
                    id = keyId;
                    keyIds.put( key, new Integer( keyId++ ) );
                } else
                {
                    id = ((Integer)keyIds.get( key )).intValue();
                }

                // A binding or batching error is printed and the loop moves on to the next file,
                // so one bad row does not stop the load.
                try
                {
                    ps.setLong( 1, data.getId() );
                    ps.setString( 2, data.getPath() );
                    ps.setString( 3, data.getName() );
                    ps.setInt( 4, id );
                    ps.setString( 5, key );
                    ps.setLong( 6, data.getPageSize() );
                    ps.setInt( 7, data.getRecordSize() );
                    ps.setLong( 8, data.getStart() );
                    ps.setLong( 9, data.getEnd() );
                    ps.setString( 10, data.getDescription() );
                    ps.addBatch();
                    // The counter is incremented before the comparison, so a flush happens when it
                    // reaches 501. Each full batch therefore holds 501 rows and is committed on
                    // its own.
                    if( ++batchSize > 500 )
                    {
                        ps.executeBatch();
                        con.commit();
                        batchSize = 0;
                    }
                }
                catch( Exception e )
                {
                    System.out.println( (new StringBuilder()).append( strings[69] ).append( e.getMessage() ).toString() );
                }
            }
        }

        // every outcome of the last batch reads the page ids back with its own pair of queries
        String countQuery = strings[70];
        String idQuery = strings[76];
        try
        {
            try
            {
                // The final partial batch is flushed here. Which pair of read-back queries runs
                // later depends on whether this flush succeeded.
                ps.executeBatch();
                con.commit();
                countQuery = strings[83];
                idQuery = strings[74];
            }
            catch( Exception e )
            {
                System.out.println( (new StringBuilder()).append( strings[86] ).append( e.getMessage() ).toString() );
                countQuery = strings[78];
                idQuery = strings[85];
            }
        }
        finally
        {
            // This runs whether the final flush succeeded or not. Any failure in the read-back is
            // swallowed, and ids keeps whatever had been allocated and filled by then.
            try
            {
                StringBuffer sb = new StringBuffer( 32 );
                sb.append( countQuery );
                ResultSet rs = stmt.executeQuery( sb.toString() );
                rs.next();
                int pageCount = rs.getInt( 1 );
                rs.close();

                // The array is sized from the count query, and the id query then fills it in row
                // order.
                ids = new int[pageCount];
                sb.delete( 0, sb.length() );
                sb.append( idQuery );

                rs = stmt.executeQuery( sb.toString() );
                int idx = 0;
                while( rs.next() )
                    ids[idx++] = rs.getInt( 1 );

                rs.close();
            }
            catch( Exception ignore ) { }

            try
            {
                ps.close();
                stmt.close();
                con.close();
            }
            catch( Exception ignore ) { }
        }

        // The key maps and the duplicate set are emptied once the load ends, so the group-to-id
        // mapping exists only during a call.
        seenKeys.clear();
        keyIds.clear();
        uniqueFiles.clear();
    }

    /**
     * Returns the array reference itself, not a copy. It is null until a loadPages call allocates
     * one.
     */
    public int[] getIds()
    {
        return ids;
    }

    /**
     * Returns true for any valid record, printing its fields only when FileListPanel.verbose is
     * set. An invalid record prints its path and returns false, so the caller skips it.
     */
    private boolean validateRecord( FileRecord fd )
    {
        if( fd.isValid() )
        {
            if( !FileListPanel.verbose )
                return true;
            System.out.println( strings[16] + fd.getHeader() );
            System.out.println( strings[8] + fd.getType() );
            System.out.println( strings[9] + fd.getId() );
            System.out.println( strings[11] + fd.getName() );
            System.out.println( strings[10] + fd.getGroup() );
            System.out.println( strings[14] + fd.getDescription() );
            System.out.println( strings[12] + fd.getRecordSize() );
            System.out.println( strings[18] + fd.getPageSize() );
            System.out.println( strings[13] + fd.getStart() );
            System.out.println( strings[17] + fd.getEnd() );
            System.out.println( strings[19] );
            return true;
        }
        System.out.println( strings[15] + fd.getPath() );
        return false;
    }

    /**
     * The log is cleared first, so getLog afterwards holds only messages from this rebuild.
     * writeRanges runs only if the scan and checks in prepareRebuild succeed.
     */
    public boolean rebuildPage( int pageId )
    {
        logs.delete( 0, logs.length() );
        if( prepareRebuild( pageId ) )
            return writeRanges( pageId );
        return false;
    }

    /**
     * Scans the page's records, then the records of every page it references. It returns true only
     * when the page exists, is referenced exactly once, passes both checks and all batched writes
     * flush. On a failed check, chain holds the ranges found.
     */
    private boolean prepareRebuild( int pageId )
    {
        Connection con = null;
        Statement stmt = null;
        PreparedStatement insertStatement = null;
        PreparedStatement updateStatement = null;
        PreparedStatement batchStatement = null;
        StringBuffer sbTmp = new StringBuffer( 128 );
        RandomAccessFile raf = null;
        FileChannel fc = null;
        boolean complete = true;
        try
        {
            con = DriverManager.getConnection( (new StringBuilder()).append( strings[110] ).append( dbPath ).toString() );
            con.setAutoCommit( false );
            stmt = con.createStatement();
            sbTmp.append( strings[113] );
            sbTmp.append( pageId );
            sbTmp.append( strings[116] );
            // The first row gives the page's path, start, size and record size. If there is no
            // row, the method falls through to the not-found log below.
            ResultSet rs = stmt.executeQuery( sbTmp.toString() );
            if( rs.next() )
            {
                long pageId2 = rs.getLong( 1 );
                String diskPath = rs.getString( 2 );
                long start = rs.getLong( 3 );
                long size = rs.getLong( 4 );
                // The page size is kept in the field because repairPage uses it to compute how
                // many blocks to read.
                pageSize = size;
                int recordSize = rs.getInt( 5 );
                rs.close();
                sbTmp.delete( 0, sbTmp.length() );
                sbTmp.append( strings[111] );
                sbTmp.append( pageId );
                rs = stmt.executeQuery( sbTmp.toString() );
                rs.next();
                int referencesToPage = rs.getInt( 1 );
                rs.close();
                // Rebuilding goes ahead only when the reference count is exactly 1. Any other
                // count, including 0, is logged and returns false before any statement is
                // prepared.
                if( referencesToPage != 1 )
                {
                    logs.append( strings[105] );
                    logs.append( pageId );
                    logs.append( strings[117] );
                    System.out.println( (new StringBuilder()).append( strings[119] ).append( pageId ).append( strings[106] ).toString() );
                    return false;
                }
                // These three statements are passed to PageIndexLoader to batch into. The finally
                // block flushes and commits them even when the scan stops early.
                insertStatement = con.prepareStatement( strings[114] );
                updateStatement = con.prepareStatement( strings[107] );
                batchStatement = con.prepareStatement( strings[109] );
                ArrayList pagesToRebuild = new ArrayList( 4 );
                String currentFile = diskPath;
                raf = new RandomAccessFile( new File( diskPath ), "r" );
                fc = raf.getChannel();
                // The buffer holds 16 records per read. With a record size of 64, for example, it
                // is 1024 bytes.
                ByteBuffer bb = ByteBuffer.allocate( 16 * recordSize );
                if( bigEndian )
                    bb.order( ByteOrder.BIG_ENDIAN );
                else
                    bb.order( ByteOrder.LITTLE_ENDIAN );
                // The reader wraps the same buffer that fc.read fills, so its reads see the block
                // just loaded.
                BufferReader reader = new BufferReader( bb );
                long offset = 0L;
                // The first entry is the page itself, with index 0. The entries for referenced
                // pages are queued only after this first pass.
                PageRef pr = new PageRef();
                pr.start = start;
                pr.path = diskPath;
                pr.index = 0;
                pagesToRebuild.add( pr );
                PageIndexLoader pageLoader = new PageIndexLoader( reader, recordSize, size, pageId, con );
                pageLoader.setPageId( pageId );
                pageLoader.setStatements( con, insertStatement, updateStatement, batchStatement );
                boolean phase1 = true;
                do
                {
                    pr = (PageRef)pagesToRebuild.remove( 0 );
                    // This is the number of 16-record blocks in a page, computed by integer
                    // division. With size 65536 and record size 64 it is 1024 records, or 64
                    // blocks. With size 1000 it is 15 records, which gives 0 blocks, so nothing is
                    // read. The size of the first page is used for every queued page.
                    int outerLoop = (int)( size / recordSize ) / 16;
                    // The open file is swapped only when the queued page lives in a different file
                    // from the one currently open.
                    if( !currentFile.equals( pr.path ) )
                    {
                        try
                        {
                            fc.close();
                            raf.close();
                            fc = null;
                            raf = null;
                        }
                        catch( Exception e ) { }
                        raf = new RandomAccessFile( new File( pr.path ), "r" );
                        fc = raf.getChannel();
                        currentFile = pr.path;
                    }
                    offset = pr.start;
                    boolean foundValid = false;
                    for( int k = 0; k < outerLoop; k++ )
                    {
                        // pr.start counts in page-size units. For example, start 3, size 65536,
                        // block 2 and capacity 1024 give position 196608 + 2048 = 198656.
                        fc.position( ( offset * size ) + (long)k * bb.capacity() );
                        bb.clear();
                        fc.read( bb );
                        // an empty type 4 record or a record of any type but 4 and 5 ends the page
                        for( int idx = 0; idx < 16; idx++ )
                        {
                            // The record type is the int at byte 2 of each record. Type 5 records
                            // are passed over without processing.
                            if( reader.readInt( ( idx * recordSize ) + 2 ) == 4 )
                            {
                                // A type 4 record whose long at byte 60 (28 + 32) is zero ends the
                                // scan of this page. Otherwise the record is handed to the loader
                                // at its offset within the buffer.
                                if( reader.readLong( ( ( idx * recordSize ) + 28 ) + 32 ) == 0L )
                                {
                                    foundValid = true;
                                    break;
                                }
                                pageLoader.setOffset( idx * recordSize );
                                pageLoader.process();
                            }
                            else if( reader.readInt( ( idx * recordSize ) + 2 ) != 5 )
                            {
                                foundValid = true;
                                break;
                            }
                        }
                        // The inner break leaves only the 16-record loop, so this second check is
                        // needed to stop reading further blocks of the page.
                        if( foundValid )
                            break;
                    }

                    // The checks run only once, after the page itself has been scanned. If either
                    // check fails, the mismatched ranges go to chain, the method is marked
                    // incomplete and the queue is emptied, so the referenced pages are never
                    // scanned.
                    if( phase1 )
                    {
                        phase1 = false;
                        // Both checks use layout value 1, and checkPageCount is only called if
                        // checkPageLayout passed.
                        if( !checkPageLayout( pageId, 1L, con ) || !checkPageCount( pageId, 1L, con ) )
                        {
                            chain = queryRanges( pageId, 1L, con );
                            complete = false;
                            pagesToRebuild.clear();
                        } else
                        {
                            StringBuffer sb = new StringBuffer( 128 );
                            Statement stmt2 = con.createStatement();
                            sb.append( strings[120] );
                            sb.append( strings[115] );
                            sb.append( pageId );
                            sb.append( strings[104] );
                            // Each row names a referenced page: its id in column 4, path in column
                            // 2, start in column 3 and index in column 5. Each of these pages is
                            // queued for another pass of the loop.
                            ResultSet refRows = stmt2.executeQuery( sb.toString() );
                            long fd = 0L;
                            while( refRows.next() )
                            {
                                long dbPageRefId = refRows.getLong( 4 );
                                // Only consecutive rows with the same id collapse into one entry.
                                // fd starts at 0, so a first row whose id is 0 is not queued.
                                if( dbPageRefId != fd )
                                {
                                    fd = dbPageRefId;
                                    pr = new PageRef();
                                    pr.start = refRows.getLong( 3 );
                                    pr.path = refRows.getString( 2 );
                                    pr.index = refRows.getInt( 5 );
                                    pagesToRebuild.add( pr );
                                }
                            }
                            refRows.close();
                            stmt2.close();
                        }
                    }
                } while( !pagesToRebuild.isEmpty() );
                pagesToRebuild.clear();
                if( !complete )
                    return false;
                // After a complete rebuild, any chain left over from an earlier failed run is
                // cleared and set to null, so getChain returns null.
                if( chain != null )
                {
                    chain.clear();
                    chain = null;
                }
                return true;
            }
            // This branch is reached only when the page row is missing.
            logs.append( strings[108] );
            logs.append( pageId );
            logs.append( strings[102] );
            System.out.println( (new StringBuilder()).append( strings[112] ).append( pageId ).append( strings[103] ).toString() );
            rs.close();
            return false;
        }
        catch( Exception e )
        {
            // Exceptions from the scan, including I/O errors, end up here. The finally block below
            // still flushes whatever the loader had batched.
            System.out.println( (new StringBuilder()).append( strings[118] ).append( e.getMessage() ).toString() );
            return false;
        }
        finally
        {
            try
            {
                // Each statement's pending batch is executed and committed separately. Any
                // exception here marks the run incomplete.
                if( insertStatement != null )
                {
                    insertStatement.executeBatch();
                    con.commit();
                    insertStatement.close();
                }
                if( updateStatement != null )
                {
                    updateStatement.executeBatch();
                    con.commit();
                    updateStatement.close();
                }
                if( batchStatement != null )
                {
                    batchStatement.executeBatch();
                    con.commit();
                    batchStatement.close();
                }
            }
            catch( Exception e )
            {
                complete = false;
            }
            try
            {
                stmt.close();
                // The rollback comes after the commits above, so it discards only work that was
                // never committed.
                con.rollback();
                con.close();
            }
            catch( Exception e ) { }
            try
            {
                if( fc != null )
                {
                    fc.close();
                    raf.close();
                }
            }
            catch( Exception e ) { }
            // A return inside finally replaces the value returned by try, so a failed flush turns
            // an earlier true into false.
            if( !complete )
                return false;
        }
    }

    /**
     * Builds range rows from each stored entry of the page, committing after every entry. If it
     * fails partway, the entries already handled stay committed and the method returns false.
     */
    private boolean writeRanges( int pageId )
    {
        StringBuffer sbTmp = new StringBuffer( 128 );
        sbTmp.append( strings[32] );
        sbTmp.append( pageId );
        Connection con = null;
        Statement stmt = null;
        ResultSet rs1 = null;
        PreparedStatement ps = null;
        PreparedStatement ps1 = null;
        try
        {
            con = DriverManager.getConnection( (new StringBuilder()).append( strings[29] ).append( dbPath ).toString() );
            con.setAutoCommit( false );
            stmt = con.createStatement();
            rs1 = stmt.executeQuery( sbTmp.toString() );
            // cumulativeOffset is not reset per row. It is set back to -1 only when a row has a
            // usable offset, so a row whose offset is 0 or 0xFFFFFFFF carries on from the previous
            // row's value.
            long cumulativeOffset = -1L;
            ps = con.prepareStatement( strings[28] );
            ps1 = con.prepareStatement( strings[30] );
            while( rs1.next() )
            {
                long dbPageId = rs1.getLong( 1 );
                long offset = rs1.getLong( 2 );
                long size = rs1.getLong( 3 );
                int typeLevel = rs1.getInt( 4 );
                int levelLeft = rs1.getInt( 5 );
                int levelRight = rs1.getInt( 6 );
                // An offset of 0 or 0xFFFFFFFF adds no start row. The first parameter is 2 to the
                // power of the level, so level 3 gives 8. For levels of 31 and above, the cast
                // clamps the value to Integer.MAX_VALUE.
                if( offset != 0xFFFFFFFFL && offset != 0L )
                {
                    cumulativeOffset = -1L;
                    ps.setInt( 1, (int)Math.pow( 2D, typeLevel ) );
                    ps.setInt( 2, pageId );
                    ps.setLong( 3, dbPageId );
                    ps.setLong( 4, offset );
                    ps.setLong( 5, cumulativeOffset );
                    ps.addBatch();
                }
                // Worked example: offset 100 and size 40, starting from -1. cumulativeOffset
                // becomes 99 and offset becomes 140, so ps gets (140, 99) and ps1 gets end 139. If
                // instead a row has offset 0, size 20 and a carried value of 99, ps gets (20, 99)
                // and ps1 gets end 119.
                if( size != 0xFFFFFFFFL && size != 0L )
                {
                    cumulativeOffset += offset;
                    offset += size;
                    ps.setInt( 1, (int)Math.pow( 2D, levelLeft ) );
                    ps.setInt( 2, pageId );
                    ps.setLong( 3, dbPageId );
                    ps.setLong( 4, offset );
                    ps.setLong( 5, cumulativeOffset );
                    ps.addBatch();
                    ps1.setInt( 1, (int)Math.pow( 2D, levelRight ) );
                    ps1.setInt( 2, pageId );
                    ps1.setLong( 3, dbPageId );
                    ps1.setLong( 4, cumulativeOffset + size );
                    ps1.addBatch();
                }
                // Both statements are flushed and committed for every row, so each entry's rows
                // persist on their own.
                ps.executeBatch();
                con.commit();
                ps1.executeBatch();
                con.commit();
            }
            rs1.close();
            return true;
        }
        catch( Exception e )
        {
            System.out.println( strings[31] );
            System.out.println( e.getMessage() );
            return false;
        }
        finally
        {
            try
            {
                if( ps != null )
                    ps.close();
            }
            catch( Exception e ) { }
            try
            {
                if( ps1 != null )
                    ps1.close();
            }
            catch( Exception e ) { }
            try
            {
                if( stmt != null )
                    stmt.close();
            }
            catch( Exception ex ) { }
            try
            {
                if( con != null )
                    con.close();
            }
            catch( Exception e ) { }
        }
    }

    /**
     * Returns the ranges recorded by the last rebuild whose checks failed. It is null after a
     * complete rebuild, or when queryRanges found nothing or failed.
     */
    public ArrayList getChain()
    {
        return chain;
    }

    /**
     * Returns the ranges recorded by the last repairPage whose checks failed. repairPage sets it
     * to null at the start of every call.
     */
    public ArrayList getFailures()
    {
        return failures;
    }

    /**
     * An empty log is reported as null rather than as an empty string.
     */
    public String getLog()
    {
        if( logs.length() == 0 )
            return null;
        else
            return logs.toString();
    }

    /**
     * Returns true only when the two count queries, built from the page and layout values, return
     * equal numbers. Any exception, including a query that returns no row, prints a message and
     * returns false. copyPage passes a start offset as the layout value.
     */
    private boolean checkPageLayout( int consumerPage, long layoutType, Connection con )
    {
        Statement stmt = null;
        try
        {
            stmt = con.createStatement();
            StringBuffer sb = new StringBuffer( 128 );
            sb.append( strings[122] );
            sb.append( layoutType );
            sb.append( strings[121] );
            sb.append( consumerPage );
            sb.append( strings[123] );
            ResultSet rs = stmt.executeQuery( sb.toString() );
            rs.next();
            long sourceRecordCount = rs.getLong( 1 );
            rs.close();
            sb.delete( 0, sb.length() );
            sb.append( strings[126] );
            sb.append( consumerPage );
            sb.append( strings[125] );
            sb.append( layoutType );
            rs = stmt.executeQuery( sb.toString() );
            rs.next();
            long targetRecordCount = rs.getLong( 1 );
            rs.close();
            if( sourceRecordCount != targetRecordCount )
            {
                return false;
            }
        }
        catch( Exception e )
        {
            System.out.println( (new StringBuilder()).append( strings[124] ).append( e.getMessage() ).toString() );
            return false;
        }
        finally
        {
            try
            {
                stmt.close();
            }
            catch( Exception ignore ) { }
        }
        return true;
    }

    /**
     * Has the same shape as checkPageLayout, but compares two other counts; a mismatch or any
     * exception gives false. Callers pass a page id as the first argument and a layout value as
     * the second.
     */
    private boolean checkPageCount( int layoutType, long pageCount, Connection con )
    {
        Statement stmt = null;
        try
        {
            stmt = con.createStatement();
            StringBuffer sb = new StringBuffer( 128 );
            sb.append( strings[43] );
            sb.append( pageCount );
            sb.append( strings[44] );
            sb.append( layoutType );
            sb.append( strings[42] );
            ResultSet rs = stmt.executeQuery( sb.toString() );
            rs.next();
            long sourceRecords = rs.getLong( 1 );
            rs.close();
            sb.delete( 0, sb.length() );
            sb.append( strings[40] );
            sb.append( layoutType );
            sb.append( strings[41] );
            sb.append( pageCount );
            rs = stmt.executeQuery( sb.toString() );
            rs.next();
            long recordsOnPage = rs.getLong( 1 );
            rs.close();
            if( sourceRecords != recordsOnPage )
            {
                return false;
            }
        }
        catch( Exception e )
        {
            System.out.println( (new StringBuilder()).append( strings[39] ).append( e.getMessage() ).toString() );
            return false;
        }
        finally
        {
            try
            {
                stmt.close();
            }
            catch( Exception ignore ) { }
        }
        return true;
    }

    /**
     * Builds one query that uses consumerPage and layout three times each, and maps every row to a
     * RangeRecord of id, start, level and size. An empty result and an error both return null, so
     * callers cannot tell them apart. The local list hides the failures field, which only changes
     * when a caller assigns the result to it.
     */
    public ArrayList queryRanges( int layout, long consumerPage, Connection con )
    {
        Statement stmt = null;
        ArrayList failures = null;
        try
        {
            stmt = con.createStatement();
            StringBuffer sb = new StringBuffer( 128 );
            sb.append( strings[100] );
            sb.append( strings[96] );
            sb.append( consumerPage );
            sb.append( strings[99] );
            sb.append( layout );
            sb.append( strings[98] );
            sb.append( consumerPage );
            sb.append( strings[94] );
            sb.append( layout );
            sb.append( strings[97] );
            sb.append( strings[93] );
            sb.append( layout );
            sb.append( strings[95] );
            sb.append( consumerPage );
            sb.append( strings[101] );
            ResultSet rs = stmt.executeQuery( sb.toString() );
            failures = new ArrayList( 16 );
            while( rs.next() )
            {
                RangeRecord rr = new RangeRecord();
                rr.id = rs.getLong( 1 );
                rr.start = rs.getLong( 2 );
                rr.level = rs.getInt( 3 );
                rr.size = rs.getLong( 4 );
                failures.add( rr );
            }
            rs.close();
            if( !failures.isEmpty() )
            {
                return failures;
            }
        }
        catch( Exception ex )
        {
            System.out.println( (new StringBuilder()).append( strings[92] ).append( ex.getMessage() ).toString() );
            return null;
        }
        finally
        {
            try
            {
                stmt.close();
            }
            catch( Exception ignore ) { }
        }
        return null;
    }

    public boolean repair( int pageId )
    {
        // repairPage reads the pageSize field, so a prepareRebuild call must have set it first.
        // Until then it is 0 and no blocks are read.
        return repairPage( pageId );
    }

    /**
     * Re-processes every record of the pages referenced by consumerPage through PageLoader, after
     * both checks pass with layout value 6. If a check fails, failures gets the mismatched ranges
     * and the method returns false.
     */
    private boolean repairPage( int consumerPage )
    {
        Connection con = null;
        PreparedStatement ps = null;
        Statement stmt = null;
        RandomAccessFile raf = null;
        FileChannel fc = null;
        try
        {
            // The previous failures list is dropped up front, so getFailures reflects only this
            // call.
            if( failures != null )
            {
                failures.clear();
                failures = null;
            }
            con = DriverManager.getConnection( (new StringBuilder()).append( strings[22] ).append( dbPath ).toString() );
            con.setAutoCommit( false );
            stmt = con.createStatement();
            if( !checkPageLayout( consumerPage, 6L, con ) || !checkPageCount( consumerPage, 6L, con ) )
            {
                System.out.println( strings[25] );
                failures = queryRanges( consumerPage, 6L, con );
                return false;
            }
            StringBuffer sb = new StringBuffer( 128 );
            sb.append( strings[26] );
            sb.append( consumerPage );
            ResultSet rs = stmt.executeQuery( sb.toString() );
            rs.next();
            // The record size comes from the database, not from the rebuild, and sets the buffer
            // at 16 records.
            long recordSize = rs.getLong( 1 );
            rs.close();
            sb.delete( 0, sb.length() );
            sb.append( strings[20] );
            sb.append( strings[24] );
            sb.append( consumerPage );
            sb.append( strings[21] );
            ResultSet rs1 = stmt.executeQuery( sb.toString() );
            long pageId = -1L;
            // Starting from an empty path makes the first row always open its file.
            String currentFile = "";
            ByteBuffer bb = ByteBuffer.allocate( 16 * (int)recordSize );
            if( bigEndian )
                bb.order( ByteOrder.BIG_ENDIAN );
            else
                bb.order( ByteOrder.LITTLE_ENDIAN );
            BufferReader reader = new BufferReader( bb );
            ps = con.prepareStatement( strings[23] );
            // PageLoader batches into ps. The batch is executed and committed in the finally
            // block, even when an exception ends the scan, so partial results persist.
            PageLoader pl = new PageLoader( consumerPage, reader, con, ps, recordSize );
            while( rs1.next() )
            {
                long dbPageRefId = rs1.getLong( 1 );
                // Consecutive rows with the same reference id are processed only once.
                if( dbPageRefId != pageId )
                {
                    pageId = dbPageRefId;
                    String diskPath = rs1.getString( 2 );
                    if( !diskPath.equals( currentFile ) )
                    {
                        try
                        {
                            if( fc != null )
                                fc.close();
                            if( raf != null )
                                raf.close();
                        }
                        catch( Exception ignore ) { }
                        raf = new RandomAccessFile( diskPath, "r" );
                        fc = raf.getChannel();
                        currentFile = diskPath;
                    }
                    // Block count = (pages × pageSize ÷ recordSize) ÷ 16. For example, 2 pages of
                    // 65536 bytes with 64-byte records give 2048 records, or 128 blocks. The
                    // int-times-long product is computed as a long.
                    int outerLayoutLoop = (int)( ( rs1.getInt( 4 ) * pageSize ) / recordSize ) / 16;
                    long offset = 0L;
                    long pageOffset = rs1.getLong( 3 );
                    while( offset < outerLayoutLoop )
                    {
                        // The page offset is in pageSize units, and each block moves forward by
                        // one full buffer.
                        fc.position( ( pageOffset * pageSize ) + offset++ * bb.capacity() );
                        bb.clear();
                        fc.read( bb );
                        // Unlike prepareRebuild, all 16 records of every block are processed, with
                        // no check of their type.
                        for( int k = 0; k < 16; k++ )
                        {
                            pl.setOffset( k * (int)recordSize );
                            pl.process();
                        }
                    }
                }
            }
            rs1.close();
            return true;
        }
        catch( Exception e )
        {
            System.out.println( (new StringBuilder()).append( strings[27] ).append( e.getMessage() ).toString() );
            return false;
        }
        finally
        {
            try
            {
                if( fc != null )
                    fc.close();
                if( raf != null )
                    raf.close();
            }
            catch( Exception e ) { }
            try
            {
                if( ps != null )
                {
                    ps.executeBatch();
                    con.commit();
                    ps.close();
                }
                if( stmt != null )
                    stmt.close();
                if( con != null )
                    con.close();
            }
            catch( Exception e ) { }
        }
    }

    public boolean reindex( int pageId )
    {
        return doReindex( pageId );
    }

    /**
     * Rewrites a path string for every row of the page. The path is the value fp followed by each
     * key from the root down to the row's own key, which is built as key.start.offset. Updates are
     * batched and committed in groups, and a row whose parent chain fails is skipped.
     */
    private boolean doReindex( int pageId )
    {
        Connection con = null;
        PreparedStatement sel = null;
        Statement stmt = null;
        PreparedStatement upd = null;
        ResultSet rs = null;
        try
        {
            con = DriverManager.getConnection( (new StringBuilder()).append( strings[50] ).append( dbPath ).toString() );
            con.setAutoCommit( false );
            stmt = con.createStatement();
            StringBuffer sb = new StringBuffer( 128 );
            sb.append( strings[54] );
            sb.append( strings[46] );
            sb.append( pageId );
            // The parent lookup is prepared once, with pageId in its text, and reused for every
            // step of every walk. fetchParent binds the record id as its single parameter.
            sel = con.prepareStatement( sb.toString() );
            sb.delete( 0, sb.length() );
            sb.append( strings[48] );
            sb.append( pageId );
            rs = stmt.executeQuery( sb.toString() );
            rs.next();
            // fp comes from the first column of the first row and becomes the root of every path
            // built below.
            String fp = rs.getString( 1 );
            rs.close();
            sb.delete( 0, sb.length() );
            sb.append( strings[52] );
            sb.append( pageId );
            sb.append( strings[53] );
            rs = stmt.executeQuery( sb.toString() );
            int batchCount = 0;
            StringBuffer keyBuf = new StringBuffer( 64 );
            ArrayList parentKeys = new ArrayList( 8 );
            StringBuffer sb2 = new StringBuffer( 128 );
            upd = con.prepareStatement( strings[45] );
            while( rs.next() )
            {
                long parentId = rs.getLong( 1 );
                String key = rs.getString( 2 );
                long startOffset = rs.getLong( 3 );
                long offset = rs.getLong( 4 );
                long recordSize = rs.getLong( 5 );
                // The row's own key is the stored key, its start offset and its offset, joined by
                // dots. For example, key A, start 0 and offset 4096 give "A.0.4096".
                keyBuf.delete( 0, keyBuf.length() );
                keyBuf.append( key );
                keyBuf.append( '.' );
                keyBuf.append( startOffset );
                keyBuf.append( '.' );
                keyBuf.append( offset );
                parentKeys.clear();
                parentKeys.add( keyBuf.toString() );
                // walk up to the root; a row whose chain cannot be resolved is skipped
                try
                {
                    // Each step adds the parent's key and returns the next parent id. The walk
                    // stops only when a parent id of 0 is read.
                    while( parentId != 0L )
                        parentId = fetchParent( parentId, parentKeys, sel );
                }
                catch( Exception pe )
                {
                    System.out.println( (new StringBuilder()).append( strings[47] ).append( parentKeys.get( 0 ) ).toString() );
                    System.out.println( (new StringBuilder()).append( strings[51] ).append( pe.getMessage() ).toString() );
                    continue;
                }
                // parentKeys runs from the row up to the root, so it is appended in reverse. For
                // example, ["A.0.4096", "P1", "R"] becomes "+fp/R/P1/A.0.4096".
                sb2.delete( 0, sb2.length() );
                sb2.append( '+' );
                sb2.append( fp );
                for( int idx = parentKeys.size() - 1; idx >= 0; idx-- )
                {
                    sb2.append( '/' );
                    sb2.append( parentKeys.get( idx ) );
                }

                upd.setString( 1, sb2.toString() );
                upd.setInt( 2, pageId );
                upd.setLong( 3, recordSize );
                upd.setLong( 4, startOffset );
                upd.setLong( 5, offset );
                upd.setString( 6, key );
                upd.addBatch();
                // Because the counter is incremented before the comparison, each batch is flushed
                // at 201 rows. The finally block flushes the rest.
                if( ++batchCount > 200 )
                {
                    batchCount = 0;
                    upd.executeBatch();
                    con.commit();
                }
            }
            rs.close();
            return true;
        }
        catch( Exception e )
        {
            System.out.println( (new StringBuilder()).append( strings[49] ).append( e.getMessage() ).toString() );
            return false;
        }
        finally
        {
            // The last partial batch is committed here even if the loop ended with an exception,
            // so earlier updates are kept.
            try
            {
                if( upd != null )
                {
                    upd.executeBatch();
                    con.commit();
                    upd.close();
                }
            }
            catch( Exception e ) { }
            try
            {
                if( stmt != null )
                    stmt.close();
            }
            catch( Exception e ) { }
            try
            {
                if( sel != null )
                    sel.close();
            }
            catch( Exception e ) { }
            try
            {
                if( con != null )
                    con.close();
            }
            catch( Exception e3 ) { }
        }
    }

    /**
     * Binds recordId, reads the first row's parent id and key, adds the key to parents and returns
     * the parent id. Any exception propagates to doReindex, which reports it and skips that row.
     */
    private long fetchParent( long recordId, ArrayList parents, PreparedStatement sel )
        throws Exception
    {
        sel.setLong( 1, recordId );
        ResultSet rs = sel.executeQuery();
        rs.next();
        long parentId = rs.getLong( 1 );
        String key = rs.getString( 2 );
        rs.close();
        parents.add( key );
        return parentId;
    }

    /**
     * Copies each (page, start, size) entry and returns a status per entry: 1 copied, 0 no
     * matching row, -1001 page not found, -2 too little disk space, -3 layout check failed, -10086
     * exception. A connection failure returns null. The length comes from startOffsets, so pageIds
     * and sizes must be at least that long.
     */
    public int[] copyPages( int pageIds[], long startOffsets[], long sizes[], String tgtpath )
    {
        Connection con = null;
        Statement stmt = null;
        int success[] = new int[startOffsets.length];
        try
        {
            con = DriverManager.getConnection( (new StringBuilder()).append( strings[7] ).append( dbPath ).toString() );
            con.setAutoCommit( false );
            stmt = con.createStatement();
            int len = startOffsets.length;
            for( int k = 0; k < len; k++ )
            {
                try
                {
                    // Each entry runs in its own try block, so one failed copy does not stop the
                    // rest.
                    success[k] = copyPage( pageIds[k], startOffsets[k], sizes[k], tgtpath, con, stmt );
                }
                catch( Exception ex )
                {
                    System.out.println( (new StringBuilder()).append( strings[5] ).append( startOffsets[k] ).append( strings[4] ).append( sizes[k] ).toString() );
                    System.out.println( ex.getMessage() );
                    success[k] = -10086;
                }
            }

        }
        catch( Exception e )
        {
            System.out.println( (new StringBuilder()).append( strings[6] ).append( e.getMessage() ).toString() );

            return null;
        }
        finally
        {
            try
            {
                if( stmt != null )
                    stmt.close();
            }
            catch( Exception ignore ) { }
            try
            {
                if( con != null )
                    con.close();
            }
            catch( Exception ignore ) { }
        }

        return success;
    }

    /**
     * Writes the stored byte ranges of one page section into a single target file. Each check
     * returns a status code before any file is touched, and source channels are cached per file id
     * and closed when the copy ends.
     */
    private int copyPage( int pageId, long start, long size, String tgtpath, Connection con, Statement stmt )
        throws Exception
    {
        StringBuffer sb = new StringBuffer( 128 );
        sb.append( strings[142] );
        sb.append( pageId );
        sb.append( strings[137] );
        sb.append( start );
        sb.append( strings[138] );
        sb.append( size );
        ResultSet rs = stmt.executeQuery( sb.toString() );
        if( rs.next() )
        {
            long checksum = rs.getLong( 1 );
            long rcount = rs.getLong( 2 );
            // mbsize is compared with freeSpaceKb × 1024, which is a byte count.
            long mbsize = rs.getLong( 3 );
            rs.close();
            sb.delete( 0, sb.length() );
            sb.append( strings[130] );
            sb.append( pageId );
            rs = stmt.executeQuery( sb.toString() );
            if( rs.next() )
            {
                // pageIdx multiplies every offset and length read below, so stored values are in
                // units of pageIdx bytes.
                long pageIdx = rs.getLong( 1 );
                rs.close();
                sb.delete( 0, sb.length() );
                sb.append( strings[147] );
                sb.append( start );
                sb.append( strings[132] );
                sb.append( pageId );
                sb.append( strings[133] );
                sb.append( size );
                rs = stmt.executeQuery( sb.toString() );
                if( rs.next() )
                {
                    String prefix = rs.getString( 1 );
                    String pathdir = rs.getString( 2 );
                    rs.close();
                    // The directory is cut to start at the last occurrence of prefix; for example,
                    // "/data/x/pfx/a" with prefix "pfx" becomes "pfx/a". If prefix does not occur,
                    // substring(-1) throws, and copyPages records -10086 for the entry.
                    pathdir = pathdir.substring( pathdir.lastIndexOf( prefix ) );
                    // If the free-space lookup throws, the check is skipped and copying proceeds.
                    try
                    {
                        // keep a tenth of headroom on the target disk
                        if( 1.1D * mbsize > FileSystemUtils.freeSpaceKb( tgtpath ) * 1024L )
                        {
                            System.out.println( strings[148] );
                            return -2;
                        }
                    }
                    catch( Exception ignore ) { }
                    // The start offset is passed as the layout argument. A mismatch returns -3
                    // before the target file is created.
                    if( !checkPageLayout( pageId, start, con ) )
                    {
                        System.out.println( strings[135] );
                        return -3;
                    }
                    sb.delete( 0, sb.length() );
                    sb.append( strings[143] );
                    sb.append( strings[144] );
                    sb.append( pageId );
                    sb.append( strings[141] );
                    sb.append( start );
                    sb.append( strings[140] );
                    sb.append( size );
                    sb.append( strings[136] );
                    rs = stmt.executeQuery( sb.toString() );
                    HashMap channelCache = new HashMap( 32 );
                    sb.delete( 0, sb.length() );
                    sb.append( tgtpath );
                    sb.append( strings[129] );
                    sb.append( pathdir );
                    sb.append( strings[149] );
                    // The target path is tgtpath, a separator string, the trimmed directory, then
                    // a suffix. Any existing file with that name is deleted before it is
                    // recreated.
                    File targetFile = new File( sb.toString() );
                    if( targetFile.exists() && targetFile.isFile() )
                        targetFile.delete();
                    FileChannel tgtChannel = (new FileOutputStream( sb.toString() )).getChannel();
                    long fileCheck = -1L;
                    // Lookups reuse one key object with its id changed. A fresh ChannelKey is
                    // stored on each insert, so keys already in the map are never mutated.
                    ChannelKey key = new ChannelKey( -1 );
                    FileChannel fc = null;
                    // Data is copied through one 1 MiB buffer, chunk by chunk.
                    ByteBuffer buffer = ByteBuffer.allocate( 0x100000 );
                    try
                    {
                        while( rs.next() )
                        {
                            long recId = rs.getLong( 1 );
                            // Consecutive rows with the same record id are copied only once.
                            if( recId != fileCheck )
                            {
                                fileCheck = recId;
                                int fileId = (int)rs.getLong( 2 );
                                key.id = fileId;
                                if( channelCache.containsKey( key ) )
                                {
                                    fc = (FileChannel)channelCache.get( key );
                                }
                                else
                                {
                                    String fpath = rs.getString( 5 );
                                    fc = (new FileInputStream( fpath )).getChannel();
                                    channelCache.put( new ChannelKey( fileId ), fc );
                                }
                                long offset = rs.getLong( 3 ) * pageIdx;
                                long bytes = rs.getLong( 4 ) * pageIdx;
                                // count is the number of 1 MiB chunks, rounded up. For example,
                                // 2,500,000 bytes give (2,500,000 + 1,048,575) ÷ 1,048,576 = 3
                                // chunks: two full chunks, then 402,848 bytes.
                                int count = (int)( ( bytes + 0xFFFFFL ) / 0x100000L );
                                fc.position( offset );
                                for( int rcnt = 0; rcnt < count; rcnt++ )
                                {
                                    buffer.clear();
                                    // The limit cuts the last chunk to the bytes that remain. flip
                                    // then writes only what the read actually placed in the
                                    // buffer.
                                    buffer.limit( (int)Math.min( 0x100000L, bytes - rcnt * 0x100000L ) );
                                    fc.read( buffer );
                                    buffer.flip();
                                    tgtChannel.write( buffer );
                                }
                            }
                        }
                        rs.close();
                    }
                    finally
                    {
                        // Every cached source channel and the target channel are closed even if a
                        // read or write throws.
                        for( FileChannel fileChannel : (Collection<FileChannel>)channelCache.values() )
                            fileChannel.close();
                        tgtChannel.close();
                    }
                    channelCache.clear();
                    return 1;
                } else
                {
                    // A missing path row gives 0, the same code as a missing first row, so callers
                    // cannot tell the two apart.
                    System.out.println( (new StringBuilder()).append( strings[134] ).append( start ).append( strings[145] ).append( size ).append( strings[127] ).append( pageId ).toString() );
                    rs.close();
                    return 0;
                }
            } else
            {
                System.out.println( (new StringBuilder()).append( strings[131] ).append( pageId ).toString() );
                rs.close();
                return -1001;
            }
        } else
        {
            System.out.println( (new StringBuilder()).append( strings[146] ).append( start ).append( strings[128] ).append( size ).append( strings[139] ).append( pageId ).toString() );
            rs.close();
            return 0;
        }
    }

    /**
     * Returns one FileEntry per row, with id, start, end and name, or null if any step fails. The
     * connection keeps its default auto-commit because it only reads.
     */
    public ArrayList listEntries()
    {
        StringBuffer sb = new StringBuffer( 128 );
        sb.append( strings[57] );
        Connection con = null;
        Statement stmt = null;
        try
        {
            con = DriverManager.getConnection( (new StringBuilder()).append( strings[58] ).append( dbPath ).toString() );
            stmt = con.createStatement();
            ResultSet rs1 = stmt.executeQuery( sb.toString() );
            ArrayList list = new ArrayList( 64 );
            while( rs1.next() )
            {
                FileEntry fe = new FileEntry();
                fe.id = rs1.getInt( 1 );
                fe.start = rs1.getLong( 2 );
                fe.end = rs1.getLong( 3 );
                fe.name = rs1.getString( 4 );
                list.add( fe );
            }
            rs1.close();
            return list;
        }
        catch( Exception e )
        {
            System.out.println( (new StringBuilder()).append( strings[56] ).append( e.getMessage() ).toString() );
            return null;
        }
        finally
        {
            try
            {
                if( stmt != null )
                    stmt.close();
            }
            catch( Exception ignore ) { }
            try
            {
                if( con != null )
                    con.close();
            }
            catch( Exception ignore ) { }
        }
    }

    /**
     * Opens and immediately closes a connection. Every error is swallowed, so the caller learns
     * nothing about whether it worked.
     */
    public void testConnection()
    {
        StringBuffer sb = new StringBuffer( 32 );
        sb.append( strings[0] ).append( dbPath ).append( strings[1] );
        try
        {
            DriverManager.getConnection( sb.toString() ).close();
        }
        catch( Exception ignore ) { }

    }

    /**
     * Static, and independent of any instance's dbPath: it connects through
     * DbConfig.connectionUrl. It returns name and size entries, or null on failure, and the size
     * is narrowed to int by the cast.
     */
    public static ArrayList listAllFiles()
    {
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;

        try
        {
            con = DriverManager.getConnection( DbConfig.connectionUrl );
            stmt = con.createStatement();

            StringBuffer sb = new StringBuffer(256);
            sb.append(strings[37]);
            sb.append(strings[33]);
            sb.append(strings[34]);
            rs = stmt.executeQuery(sb.toString());
            ArrayList list = new ArrayList( 32 );

            while( rs.next() )
            {
                FileEntry fe = new FileEntry();
                fe.name = rs.getString( 1 );
                fe.size = (int)rs.getLong( 2 );
                list.add( fe );
            }

            return list;
        }
        catch( Exception e )
        {
            System.out.println( strings[36] );
            System.out.println( (new StringBuilder()).append(strings[35]).append( e.getMessage() ).toString() );
            return null;
        }
        finally
        {
            try
            {
                if( rs != null )
                    rs.close();
            }
            catch( Exception ignore ) { }
            try
            {
                if( stmt != null )
                    stmt.close();
            }
            catch( Exception ignore ) { }
            try
            {
                if( con != null )
                    con.close();
            }
            catch( Exception ignore ) { }
        }
    }

    /**
     * Holds a prefix plus the database name, which each database method appends to its own URL
     * prefix.
     */
    private String dbPath;
    private final String baseName;
    /**
     * seenKeys and keyIds map group keys to ids during one loadPages call and are emptied when it
     * ends.
     */
    private HashSet seenKeys;
    private HashMap keyIds;
    private final String tag3;
    /**
     * Set by loadPages from the last valid file. It picks the byte order of the buffers in
     * prepareRebuild and repairPage, and its default false means little-endian.
     */
    private boolean bigEndian;
    /**
     * Set by prepareRebuild from the page row and read by repairPage. It stays 0 until a rebuild
     * has read a page row.
     */
    private long pageSize;
    /**
     * chain, failures and logs hold the results of the last rebuild or repair and are read back
     * through getChain, getFailures and getLog.
     */
    private ArrayList chain;
    private ArrayList failures;
    private StringBuffer logs = new StringBuffer( 128 );
    /**
     * Filled by loadPages from the read-back queries and exposed, not copied, by getIds.
     */
    private int ids[];
    /**
     * Filled once when the class is loaded; every query text and message in the class is taken
     * from it by index.
     */
    private static final String strings[];
    static
    {
        // encoded literals, decoded with a repeating five character XOR key
        String encoded[] = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        // The loop runs over all 150 slots and reads encoded by the same index, so encoded must
        // have at least 150 entries.
        String as[] = new String[150];
        for( int j = 0; j < as.length; j++ )
        {
            char ac[] = encoded[j].toCharArray();
            for( int i1 = 0; i1 < ac.length; i1++ )
                ac[i1] = (char)( ac[i1] ^
                        ( ( i1 % 5 ) == 0 ? 87 :
                          ( i1 % 5 ) == 1 ? 43 :
                          ( i1 % 5 ) == 2 ? 50 :
                          ( i1 % 5 ) == 3 ? 85 : 81 ) );
            // Each decoded string is interned, so equal texts share one instance.
            as[j] = (new String( ac )).intern();
        }
        // The array is assigned only after every entry has been decoded.
        strings = as;
    }
}
