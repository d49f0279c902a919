/*
 * Room data-access methods for stored ResponseDocQuestion rows. All of them block, so callers must
 * run them off the main thread. Insert replaces a row that has the same primary key, so it also
 * works as an upsert.
 */
package me.taltato.askdoctor.data.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import me.taltato.askdoctor.models.ResponseDocQuestion

@Dao
interface DocQuestionDao {

    /**
     * Returns an empty list when the table has no rows.
     */
    @Query("SELECT * FROM ResponseDocQuestion")
    fun getAll(): List<ResponseDocQuestion>

    /**
     * Gives null for an id with no row.
     */
    @Query("SELECT * FROM ResponseDocQuestion WHERE ID = :id")
    fun getById(id: String): ResponseDocQuestion?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(question: ResponseDocQuestion)

    /**
     * Update and delete match rows by primary key and change nothing when no row matches.
     */
    @Update
    fun update(question: ResponseDocQuestion)

    @Delete
    fun delete(question: ResponseDocQuestion)

}
