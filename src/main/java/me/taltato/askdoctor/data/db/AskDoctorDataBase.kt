/*
 * Declares the Room database: one table of ResponseDocQuestion rows at schema version 1, reached
 * through DocQuestionDao.
 */
package me.taltato.askdoctor.data.db

import androidx.room.Database
import androidx.room.RoomDatabase

import me.taltato.askdoctor.data.db.dao.DocQuestionDao
import me.taltato.askdoctor.models.ResponseDocQuestion

@Database(entities = [(ResponseDocQuestion::class)], version = 1)
abstract class AskDoctorDataBase : RoomDatabase() {
    abstract fun docQuestionDao(): DocQuestionDao
}
